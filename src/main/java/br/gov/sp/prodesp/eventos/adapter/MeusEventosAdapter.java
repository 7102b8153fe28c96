/*
 * Feeds a ListView with MeusEventos rows, each showing month, day, talk, time, speaker and place.
 * getView reuses recycled row views through a ViewHolder kept in the view's tag, so the six
 * findViewById lookups run only when a row is first inflated.
 */
package br.gov.sp.prodesp.eventos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.eventos.model.MeusEventos;

import java.util.List;

public class MeusEventosAdapter extends BaseAdapter {
    /**
     * Kept by reference; getCount reports its size and getView indexes it by position, so
     * positions always fall in 0 to size minus one.
     */
    private List<MeusEventos> meusEventosList;
    private LayoutInflater layoutInflater;

    public MeusEventosAdapter(Context context, List<MeusEventos> meusEventosList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.meusEventosList = meusEventosList;
    }

    @Override
    public int getCount() {
        return meusEventosList.size();
    }

    @Override
    public Object getItem(int position) {
        return meusEventosList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views cached in the tag; otherwise the tag already holds the ViewHolder made when that
        // view was first inflated.
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.activity_todos_eventos_adapter, null);
            holder = new ViewHolder();
            holder.tvMes = convertView.findViewById(R.id.tvMes);
            holder.tvDia = convertView.findViewById(R.id.tvDia);
            holder.tvPalestra = convertView.findViewById(R.id.tvPalestra);
            holder.tvHorario = convertView.findViewById(R.id.tvHorario);
            holder.tvPalestrante = convertView.findViewById(R.id.tvPalestrante);
            holder.tvLocal = convertView.findViewById(R.id.tvLocal);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All six fields are set on every call, because a recycled view still shows the text of
        // the item it held before.
        holder.tvMes.setText(meusEventosList.get(position).getMes());
        holder.tvDia.setText(meusEventosList.get(position).getDia());
        holder.tvPalestra.setText(meusEventosList.get(position).getPalestra());
        holder.tvHorario.setText(meusEventosList.get(position).getHorario());
        holder.tvPalestrante.setText(meusEventosList.get(position).getPalestrante());
        holder.tvLocal.setText(meusEventosList.get(position).getLocal());

        return convertView;
    }

    /**
     * Caches one row's six text views so that a reused row skips the view lookups.
     */
    static class ViewHolder{
        TextView tvMes;
        TextView tvDia;
        TextView tvPalestra;
        TextView tvHorario;
        TextView tvPalestrante;
        TextView tvLocal;

    }
}
