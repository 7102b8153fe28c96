/*
 * Lists the roads of one charter itinerary as a vertical timeline, one row per road.
 * getItemViewType turns a row's position into a view type. onBindViewHolder uses that type to pick
 * the top, middle or bottom line background and to show the departure time on the first row and
 * the arrival time on the last. LinhaViewHolder.bind then fills in the road name and rebuilds the
 * list of stops under it, each stop a tappable text that opens a maps search. updateAdapter swaps
 * in new times and a road list ordered by numeric key, then redraws every row.
 */
package br.gov.sp.prodesp.fretado.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.fretado.model.ItinerarioFretadoEntity;
import br.gov.sp.prodesp.fretado.model.ParadaItinerarioEntity;
import br.gov.sp.prodesp.fretado.model.ViaItinerarioEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ItinerarioFretadoAdapter extends RecyclerView.Adapter<ItinerarioFretadoAdapter.LinhaViewHolder> {

    /**
     * Used to load the line drawables in onBindViewHolder; the holder receives it again as a bind
     * argument.
     */
    private Context mContext;

    private String mHorarioPartida;
    private String mHorarioChegada;
    /**
     * Row order comes from this list. The constructor copies the map values in the map's own
     * iteration order, while updateAdapter replaces the list with one ordered by numeric key.
     */
    private List<ViaItinerarioEntity> mVias;

    /**
     * Returned by getItemViewType. RecyclerView pools recycled rows by type, so a row is only
     * reused for a position of the same type.
     */
    private static final int VIEW_TYPE_TOP = 0;
    private static final int VIEW_TYPE_MIDDLE = 1;
    private static final int VIEW_TYPE_BOTTOM = 2;

    public ItinerarioFretadoAdapter(Context ctx, ItinerarioFretadoEntity itinerario) {
        mContext = ctx;

        // A null map gives an empty list, so getItemCount returns 0 and nothing is bound.
        if (itinerario.getVias() != null) {
            mVias = new ArrayList<>(itinerario.getVias().values());
        } else
            mVias = new ArrayList<>();

        mHorarioPartida = itinerario.getHorarioPartida();
        mHorarioChegada = itinerario.getHorarioChegada();
    }

    @Override
    public LinhaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View mView = mInflater.inflate(R.layout.row_itinerario_fretado, parent, false);
        return new LinhaViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final LinhaViewHolder holder, final int position) {

        holder.txtHorario.setText(null);

        // getItemViewType picks the case. With four roads, row 0 is TOP with the departure time,
        // rows 1 and 2 are MIDDLE with no time, and row 3 is BOTTOM with the arrival time.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_TOP:
                holder.linha.setBackground(ContextCompat.getDrawable(mContext, R.drawable.line_itinerario_bg_top));
                holder.txtHorario.setText(mHorarioPartida);
                break;

            case VIEW_TYPE_MIDDLE:
                holder.linha.setBackground(ContextCompat.getDrawable(mContext, R.drawable.line_itinerario_bg_middle));
                holder.txtHorario.setText(null);
                break;

            case VIEW_TYPE_BOTTOM:
                holder.linha.setBackground(ContextCompat.getDrawable(mContext, R.drawable.line_itinerario_bg_bottom));
                holder.txtHorario.setText(mHorarioChegada);
                break;
        }

        // Runs after the background and time are set; it handles the road name and the stops.
        holder.bind(mContext, mVias.get(position));
    }

    @Override
    public int getItemCount() {
        return mVias != null ? mVias.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is tested first, so an itinerary with a single road yields only a TOP row: it
        // shows the departure time and the arrival time is not displayed.
        if (position == 0)
            return VIEW_TYPE_TOP;
        else if (position == mVias.size() - 1)
            return VIEW_TYPE_BOTTOM;
        else
            return VIEW_TYPE_MIDDLE;
    }

    // atualiza horários e vias do adapter
    public void updateAdapter(ItinerarioFretadoEntity itinerario) {
        // The times are replaced even when the road map is null.
        mHorarioPartida = itinerario.getHorarioPartida();
        mHorarioChegada = itinerario.getHorarioChegada();

        // A null map keeps the current list. The rows are redrawn either way, so new times show.
        if (itinerario.getVias() != null) {
            mVias = ordernar(itinerario.getVias());
        }
        // A full refresh, since the times on the end rows and possibly every road have changed.
        notifyDataSetChanged();
    }

    /**
     * Keys are parsed as integers, so "10" sorts after "2", which plain string order would not do.
     * A key that is not a decimal integer makes new Integer throw NumberFormatException. Two keys
     * that parse to the same number, such as "01" and "1", collide, and the one met later in the
     * map's iteration wins.
     */
    private List<ViaItinerarioEntity> ordernar(Map<String, ViaItinerarioEntity> map) {
        Map<Integer, ViaItinerarioEntity> treeMap = new TreeMap<>();
        for (Map.Entry<String, ViaItinerarioEntity> entry : map.entrySet()) {
            treeMap.put(new Integer(entry.getKey()), entry.getValue());
        }

        return new ArrayList<>(treeMap.values());
    }

    /**
     * Static holder, so it takes the context as a bind argument instead of reading the adapter's
     * field.
     */
    public static class LinhaViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout linha;
        private RelativeLayout iconeContainer;
        private RelativeLayout iconeContainerBlank;
        ImageView bgIcone;
        private TextView txtHorario;
        private TextView txtParada;
        private TextView txtEndereco;
        private LinearLayout llParadas;
        /**
         * Not looked up in the layout. bind points it at each stop TextView it creates, so after a
         * bind it holds the last one.
         */
        private TextView txtTitulo;


        public LinhaViewHolder(View itemView) {
            super(itemView);

            iconeContainer = itemView.findViewById(R.id.iconeContainer);
            iconeContainerBlank = itemView.findViewById(R.id.iconeContainerBlank);

            linha = itemView.findViewById(R.id.itemLine);
            txtEndereco = itemView.findViewById(R.id.txtEndereco);
            txtParada = itemView.findViewById(R.id.txtParada);
            txtHorario = itemView.findViewById(R.id.txtHorario);
            bgIcone = itemView.findViewById(R.id.bgIcone);
            llParadas = itemView.findViewById(R.id.llParadas);
        }

        /**
         * Chooses one of three layouts. When getParadas has no entries, the row shows the blank
         * icon area and no stops. Otherwise, when getParadas2 has entries, the stops come from it,
         * with coordinates. Failing that, they come from the getParadas strings. getParadas2 is
         * only checked once getParadas is non-empty, so detailed stops alone never show.
         */
        public void bind(final Context context, final ViaItinerarioEntity via) {

            txtEndereco.setText(via.getVia());

            // One LayoutParams object is shared by every stop view created in this bind.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Removes the stops of whatever road this recycled row showed before; the no-stop
            // branch relies on this to leave the list empty.
            llParadas.removeAllViews();

            // The stop caption is cleared too, so no text from an earlier road stays visible.
            if (via.getParadas() == null || via.getParadas().size() <= 0) {
                iconeContainer.setVisibility(View.GONE);
                iconeContainerBlank.setVisibility(View.VISIBLE);
                txtParada.setText(null);
            } else if (via.getParadas2() != null && via.getParadas2().size() > 0) {
                iconeContainer.setVisibility(View.VISIBLE);
                iconeContainerBlank.setVisibility(View.GONE);

                Map<String, ParadaItinerarioEntity> paradas2 = via.getParadas2();

                //Code to sort data on basis of key
                List<Map.Entry<String, ParadaItinerarioEntity>> sortingList = new LinkedList<>(paradas2.entrySet());
                // Keys are compared as strings, so "10" comes before "2"; unlike ordernar, no
                // numeric parsing happens here.
                Collections.sort(sortingList, new Comparator<Map.Entry<String, ParadaItinerarioEntity>>() {
                    public int compare(Map.Entry<String, ParadaItinerarioEntity> o1, Map.Entry<String, ParadaItinerarioEntity> o2) {
                        return (o1.getKey()).compareTo(o2.getKey());
                    }
                });

                List<TextView> listParadas = new ArrayList<>();
                for (Map.Entry<String, ParadaItinerarioEntity> entry : sortingList) {

                    // Only the abbreviated description is shown, with a leading triangle marker
                    // and a trailing newline that spaces the stops apart.
                    String parada = entry.getValue().getDescricaoAbreviada();

                    txtTitulo = new TextView(context);
                    txtTitulo.setText("\u25B6 " + parada + "\n");
                    txtTitulo.setTextSize(16);
                    txtTitulo.setLayoutParams(layoutParams);
                    txtTitulo.setTypeface(null, Typeface.ITALIC);
                    // The tag is the stop entity for this key, the same object as
                    // entry.getValue(); the click handler reads it back from the view.
                    txtTitulo.setTag(via.getParadas2().get(entry.getKey()));
                    txtTitulo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A stop tag opens an ACTION_VIEW maps search at the stop's latitude
                            // and longitude, started from the context passed to bind.
                            if (v.getTag() != null) {
                                ParadaItinerarioEntity entity = (ParadaItinerarioEntity) v.getTag();
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?q=" + entity.getLatitude() + "," + entity.getLongitude()));
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?q=" + via.getVia()));
                                context.startActivity(intent);
                            }
                        }
                    });
                    listParadas.add(txtTitulo);
                }
                // Views are collected first and then added in sorted order, so the stops read top
                // to bottom in key order.
                for (int i = 0; i < listParadas.size(); i++) {
                    llParadas.addView(listParadas.get(i));
                }

                llParadas.invalidate();


            } else {
                iconeContainer.setVisibility(View.VISIBLE);
                iconeContainerBlank.setVisibility(View.GONE);

                // Reached only when getParadas is non-empty and getParadas2 is null or empty.
                Map<String, String> paradas = via.getParadas();

                List<Map.Entry<String, String>> sortingList = new LinkedList<>(paradas.entrySet());
                Collections.sort(sortingList, new Comparator<Map.Entry<String, String>>() {
                    public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                        return (o1.getKey()).compareTo(o2.getKey());
                    }
                });

                List<TextView> listParadas = new ArrayList<>();
                for (Map.Entry<String, String> entry : sortingList) {

                    String parada = entry.getValue();

                    txtTitulo = new TextView(context);
                    txtTitulo.setText("\u25B6 " + parada + "\n");
                    txtTitulo.setTextSize(16);
                    txtTitulo.setLayoutParams(layoutParams);
                    txtTitulo.setTypeface(null, Typeface.ITALIC);
                    // The tag is the stop text itself. The click only checks it for null and then
                    // searches by the road name, not by the stop.
                    txtTitulo.setTag(via.getParadas().get(entry.getKey()));
                    txtTitulo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?q=" + via.getVia()));
                                context.startActivity(intent);
                            }
                        }
                    });
                    listParadas.add(txtTitulo);
                }
                llParadas.removeAllViews();
                for (int i = 0; i < listParadas.size(); i++) {
                    llParadas.addView(listParadas.get(i));
                }

                llParadas.invalidate();
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }
    }
}
