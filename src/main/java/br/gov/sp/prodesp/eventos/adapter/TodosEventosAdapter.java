package br.gov.sp.prodesp.eventos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.eventos.model.TodosEventos;

import java.util.List;

public class TodosEventosAdapter extends BaseAdapter {
    /**
     * Kept by reference; getCount and getItem read it directly, and getView indexes it by the
     * position the ListView asks for.
     */
    private List<TodosEventos> todosEventosList;
    private LayoutInflater layoutInflater;

    public TodosEventosAdapter(Context context, List<TodosEventos> todosEventosList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.todosEventosList = todosEventosList;
    }

    @Override
    public int getCount() {
        return todosEventosList.size();
    }

    @Override
    public Object getItem(int position) {
        return todosEventosList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycling path: a row is inflated and its views looked up only once, then the holder
        // rides along in the view's tag for every later reuse.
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

        // Each call overwrites all six texts, since a reused view otherwise keeps the previous
        // item's values.
        holder.tvMes.setText(todosEventosList.get(position).getMes());
        holder.tvDia.setText(todosEventosList.get(position).getDia());
        holder.tvPalestra.setText(todosEventosList.get(position).getPalestra());
        holder.tvHorario.setText(todosEventosList.get(position).getHorario());
        holder.tvPalestrante.setText(todosEventosList.get(position).getPalestrante());
        holder.tvLocal.setText(todosEventosList.get(position).getLocal());

        return convertView;
    }

    /**
     * Holds the row's six text views so getView avoids repeated lookups on reused rows.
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
