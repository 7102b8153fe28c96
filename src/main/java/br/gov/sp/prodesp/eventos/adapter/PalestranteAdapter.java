/*
 * Lists speakers in a RecyclerView, one row per PalestranteEntity, showing name and résumé text.
 * The row layout id is supplied by the caller. That layout must contain views with ids txtNome and
 * txtCurriculo, since the holder looks them up and onBindViewHolder sets their text without
 * checking for null.
 */
package br.gov.sp.prodesp.eventos.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.eventos.model.PalestranteEntity;

import java.util.List;

public class PalestranteAdapter extends RecyclerView.Adapter<PalestranteAdapter.RecyclerViewHolders> {

    private int resource;
    private List<PalestranteEntity> palestrantes;

    /**
     * Finds the two text views once per inflated row, so binding only sets text.
     */
    public static class RecyclerViewHolders extends RecyclerView.ViewHolder {

        TextView txtNome;
        TextView txtCurriculo;

        public RecyclerViewHolders(View itemView) {
            super(itemView);

            txtNome = itemView.findViewById(R.id.txtNome);
            txtCurriculo = itemView.findViewById(R.id.txtCurriculo);

        }
    }

    public PalestranteAdapter(int resource, List<PalestranteEntity> palestrantes) {
        this.resource = resource;
        this.palestrantes = palestrantes;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies the parent's layout params without attaching the
        // view, leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        RecyclerViewHolders viewHolder = new RecyclerViewHolders(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holders, int position) {
        holders.txtNome.setText(palestrantes.get(position).getNome());
        holders.txtCurriculo.setText(palestrantes.get(position).getCurriculo());
    }

    @Override
    public int getItemCount() {
        return this.palestrantes.size();
    }
}
