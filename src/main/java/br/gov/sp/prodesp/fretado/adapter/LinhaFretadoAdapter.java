/*
 * Lists charter lines, each row showing the line's first letter as an icon, its name, an optional
 * detail and a favourite star. Tapping the star flips the favorito flag on the list item itself
 * and mirrors the change to the Firebase Realtime Database under the logged-in user's registration
 * number. Tapping the row opens DetalheLinhaFretadoActivity for a result. updateItem lets the
 * activity push a changed favourite back into the list, matched by key, and redraw.
 */
package br.gov.sp.prodesp.fretado.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.fretado.activity.DetalheLinhaFretadoActivity;
import br.gov.sp.prodesp.fretado.model.FretadoLinha;
import br.gov.sp.prodesp.shared.util.UserUtil;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

public class LinhaFretadoAdapter extends RecyclerView.Adapter<LinhaFretadoAdapter.LinhaViewHolder> {

    /**
     * Kept by reference and changed in place by both updateItem and the star click.
     */
    private final List<FretadoLinha> data;
    private Activity mActivity;

    /**
     * The activity starts the detail screen, so the result returns to it, and it supplies the
     * context for UserUtil.
     */
    public LinhaFretadoAdapter(List<FretadoLinha> data, Activity activity) {
        this.data = data;
        this.mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public LinhaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View mView = mInflater.inflate(R.layout.row_linha_fretado, parent, false);
        return new LinhaViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final LinhaViewHolder holder, final int position) {
        holder.bind(data.get(position), mActivity);
    }

    /**
     * Every item whose key equals the given one takes its favourite flag, so duplicates by key all
     * change; a list item with a null key throws NullPointerException. Only favorito is copied,
     * and other fields keep their old values.
     */
    public void updateItem(FretadoLinha linha) {
        for (FretadoLinha it : data) {
            if (it.key.equals(linha.key)) {
                it.favorito = linha.favorito;
            }
        }

        // A full refresh, because the position of the changed row is not tracked.
        notifyDataSetChanged();
    }

    static class LinhaViewHolder extends RecyclerView.ViewHolder {

        private TextView txtNome;
        private TextView txtIcone;
        private TextView txtDetalhe;
        private ImageView imgFavorito;

        private LinhaViewHolder(View itemView) {
            super(itemView);

            txtNome = itemView.findViewById(R.id.tv_nome_linha);
            txtIcone = itemView.findViewById(R.id.txtIcone);
            txtDetalhe = itemView.findViewById(R.id.tv_detalhe_linha);
            imgFavorito = itemView.findViewById(R.id.imgFavorito);
        }

        /**
         * substring(0, 1) throws StringIndexOutOfBoundsException on an empty name; a null name
         * throws NullPointerException.
         */
        private void bind(final FretadoLinha obj, final Activity activity) {
            txtIcone.setText(obj.nome.substring(0, 1));
            txtNome.setText(obj.nome);
            // A null or empty detail hides the view with GONE so the row closes the gap. The text
            // is cleared too, so a recycled row never shows an old detail.
            if (obj.detalhe != null && (!obj.detalhe.isEmpty())) {
                txtDetalhe.setText(obj.detalhe);
                txtDetalhe.setVisibility(View.VISIBLE);
            } else {
                txtDetalhe.setText(null);
                txtDetalhe.setVisibility(View.GONE);
            }
            imgFavorito.setImageResource(obj.favorito ? R.drawable.ic_estrela_on : R.drawable.ic_estrela_off);
            imgFavorito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped on the shared list item, so a later rebind of this row
                    // draws the new star without a reload.
                    obj.favorito = !obj.favorito;
                    imgFavorito.setImageResource(obj.favorito ? R.drawable.ic_estrela_on : R.drawable.ic_estrela_off);
                    final DatabaseReference favoritos = FirebaseDatabase.getInstance().getReference("favoritos");
                    // The path written is favoritos/<matricula>/fretado/<key>/<key>. true marks
                    // the favourite and removeValue deletes it. The local star changes before the
                    // write, and the write is not awaited.
                    final DatabaseReference fretado = favoritos.child(new UserUtil(activity).getUserLogado().getMatricula()).child("fretado")
                            .child(obj.key).child(obj.key);
                    if (obj.favorito)
                        fretado.setValue(true);
                    else
                        fretado.removeValue();
                }


            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("linha_obj", obj);

                    Intent intent = new Intent(activity, DetalheLinhaFretadoActivity.class);
                    intent.putExtra("BUNDLE", bundle);
                    // The line travels as a Parcelable inside a Bundle stored under "BUNDLE". 156
                    // is the request code the result returns with in the activity's
                    // onActivityResult.
                    activity.startActivityForResult(intent, 156);

                }
            });
        }
    }
}
