/*
 * Shows a schedule in a RecyclerView from one flat list that mixes String date headers with
 * PalestraEntity talks. getItemViewType picks each row's kind from the element's runtime type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then dispatches on the holder
 * subclass to fill in either the formatted date or the talk's times and title. Taps on talk rows
 * go to the listener given to the constructor.
 */
package br.gov.sp.prodesp.eventos.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.eventos.model.PalestraEntity;
import br.gov.sp.prodesp.shared.util.DatesUtil;

import java.util.List;

public class AuditorioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; any code
     * other than DATA_HEADER_VIEW produces a talk row.
     */
    private static final int DATA_HEADER_VIEW = 1;
    private static final int PALESTRA_ITEM_VIEW = 2;
    /**
     * Kept by reference; every element must be a String or a PalestraEntity, since anything else
     * reaches the PalestraEntity cast in onBindViewHolder and throws ClassCastException.
     */
    private List<Object> palestras;
    private ViewHolderOnClickListener listener;

    public AuditorioAdapter(List<Object> palestras, ViewHolderOnClickListener listener){
        this.listener = listener;
        this.palestras = palestras;
    }

    /**
     * Both row kinds share this base, so each holder looks up all four text views and can call
     * either bind method.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView txtData;
        TextView txtInicio;
        TextView txtTermino;
        TextView txtTitulo;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            txtData = itemView.findViewById(R.id.txtData);
            txtInicio = itemView.findViewById(R.id.txtHoraInicio);
            txtTermino = itemView.findViewById(R.id.txtHoraTermino);
            txtTitulo = itemView.findViewById(R.id.txtTitulo);
        }

        public void bindViewData(String data){
            txtData.setText(data);
        }

        public void bindViewPalestra(final PalestraEntity pItem, final ViewHolderOnClickListener pListener){

            txtInicio.setText(pItem.getHoraInicio());
            txtTermino.setText(pItem.getHoraTermino());
            txtTitulo.setText(pItem.getTitulo());

            // A new listener is set on every bind, replacing the one left from the view's previous
            // item, so a recycled row reports the talk it now shows; the listener must be non-null
            // once a row is tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pListener.onClick(pItem);
                }
            });
        }
    }

    public class PalestraViewHolder extends RecyclerViewHolder{

        PalestraViewHolder(View itemView) {
            super(itemView);


        }
    }

    public class DataViewHolder extends RecyclerViewHolder{

        DataViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        if(viewType == DATA_HEADER_VIEW){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header_palestra_auditorio, parent, false);
            return new DataViewHolder(itemView);
        }else{
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_palestra_auditorio, parent, false);
            return new PalestraViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof DataViewHolder){
            ((DataViewHolder)holder).bindViewData(DatesUtil.formatEEEddMMMyyyy((String)palestras.get(position)));
        }else if(holder instanceof PalestraViewHolder){
            ((PalestraViewHolder)holder).bindViewPalestra((PalestraEntity) palestras.get(position),listener);
        }
    }

    @Override
    public int getItemCount() {
        return palestras.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the list [date, talk, talk, date, talk] yields types 1, 2, 2, 1, 2, so each
        // header row is followed by its talks.
        if(palestras.get(position) instanceof String){
            return DATA_HEADER_VIEW;
        }else{
            return PALESTRA_ITEM_VIEW;
        }
    }

    public interface ViewHolderOnClickListener{

        void onClick(PalestraEntity item);
    }
}
