/*
 * Shows the departure times of one charter line in a RecyclerView, one row each from
 * row_horario_fretado. The constructor computes the pixel paddings once. bind pads each row by its
 * position, stars times that carry a note, turns the two known boarding texts into P or V, and
 * sets a tap that opens NovoItinerarioFretadoActivity with the tapped time and the line. The
 * caller owns the list and must notify the adapter when it changes.
 */
package br.gov.sp.prodesp.fretado.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.fretado.activity.NovoItinerarioFretadoActivity;
import br.gov.sp.prodesp.fretado.model.FretadoLinha;
import br.gov.sp.prodesp.fretado.model.HorarioFretadoEntity;

import java.util.List;

public class NovoHorarioFretadoAdapter extends RecyclerView.Adapter<NovoHorarioFretadoAdapter.HorarioViewHolder> {

    private final List<HorarioFretadoEntity> mHorarios;
    /**
     * Truncated pixel sizes of 8 and 4 dp: at density 2.0 they are 16 and 8.
     */
    private final int dp8;
    private final int dp4;
    private final FretadoLinha linhaObj;

    public NovoHorarioFretadoAdapter(Context context, List<HorarioFretadoEntity> horarios, FretadoLinha linhaObj) {
        mHorarios = horarios;
        this.linhaObj = linhaObj;
        dp8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        dp4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
    }

    @Override
    public HorarioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View mView = mInflater.inflate(R.layout.row_horario_fretado, parent, false);
        return new HorarioViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final HorarioViewHolder holder, final int position) {
        // The position lets bind pad the first and last rows differently.
        holder.bind(mHorarios.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mHorarios.size();
    }

    /**
     * Only null and "" are empty here; a note of just spaces still adds the star.
     */
    private boolean nonNullOrEmpty(String str) {
        return str != null && str.length() > 0;
    }


    /**
     * Not static, so it can reach the adapter's paddings, list and line.
     */
    class HorarioViewHolder extends RecyclerView.ViewHolder {
        TextView txtHorario;
        TextView txtEmbarque;

        private HorarioViewHolder(View itemView) {
            super(itemView);

            txtHorario = itemView.findViewById(R.id.txtHorario);
            txtEmbarque = itemView.findViewById(R.id.txtEmbarque);
        }

        /**
         * For two times, position 0 is padded 0 left and dp8 right, and position 1 dp8 left and 0
         * right. A list of one time has no horizontal padding at all.
         */
        private void bind(final HorarioFretadoEntity entity, final int position) {
            // primeir item esquerda 0, última item direita 0
            itemView.setPadding(position == 0 ? 0 : dp8, dp4, position != mHorarios.size() - 1 ? dp8 : 0, dp4);

            // A note turns "18:10" into "18:10*"; a null time shows as "null" by string
            // concatenation.
            txtHorario.setText(entity.getHorario() + (nonNullOrEmpty(entity.getObservacao()) ? "*" : ""));
            // Unmatched or null boarding texts clear the letter a recycled row may still show.
            if (entity.getEmbarque() != null && entity.getEmbarque().equalsIgnoreCase("Praça - Anel Viário")) {
                txtEmbarque.setText("P");
            } else if (entity.getEmbarque() != null && entity.getEmbarque().equalsIgnoreCase("Via de Serviços")) {
                txtEmbarque.setText("V");
            } else {
                txtEmbarque.setText(null);
            }

            // Set on every bind because a recycled row must open the time it now shows, not an
            // earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = itemView.getContext();
                    Intent intent = new Intent(context, NovoItinerarioFretadoActivity.class);
                    // The extras' types must be accepted by putExtra; these two keys are the
                    // contract with the opened screen.
                    intent.putExtra("HORARIO_ENTITY", entity);
                    intent.putExtra("linha_obj", linhaObj);
                    context.startActivity(intent);
                }
            });
        }
    }

}
