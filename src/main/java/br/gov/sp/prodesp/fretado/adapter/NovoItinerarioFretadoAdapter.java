/*
 * Shows an itinerary's vias as RecyclerView rows, each row drawing one piece of a vertical route
 * line plus that via's stops. The row's position picks the piece: the first row gets the top piece
 * and the departure time, the last row the bottom piece and the arrival time, and the others the
 * middle piece with no time. onBindViewHolder sets that look, then hands the via to
 * LinhaViewHolder.bind, which rebuilds the stop labels and makes each one open a maps query.
 * updateAdapter swaps the shared vias list and both times, then forces a full redraw.
 */
package br.gov.sp.prodesp.fretado.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.fretado.model.NovoItinerarioFretadoEntity;
import br.gov.sp.prodesp.fretado.model.NovoViaItinerarioEntity;
import br.gov.sp.prodesp.fretado.model.ParadaItinerarioEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NovoItinerarioFretadoAdapter extends RecyclerView.Adapter<NovoItinerarioFretadoAdapter.LinhaViewHolder> {

    private List<NovoViaItinerarioEntity> mVias;
    private Context mContext;
    private String mHorarioPartida;
    private String mHorarioChegada;

    private static final int VIEW_TYPE_TOP = 0;
    private static final int VIEW_TYPE_MIDDLE = 1;
    private static final int VIEW_TYPE_BOTTOM = 2;

    /**
     * A null vias list becomes an empty list, so getItemViewType and onBindViewHolder can call
     * size() and get() without null checks; the times are stored as given, null included.
     */
    public NovoItinerarioFretadoAdapter(Context context, NovoItinerarioFretadoEntity itinerario) {
        mContext = context;
        if(itinerario.getVias() != null) {
            mVias = itinerario.getVias();
        } else {
            mVias = new ArrayList<>();
        }
        mHorarioPartida = itinerario.getHorarioPartida();
        mHorarioChegada = itinerario.getHorarioChegada();
    }

    @Override
    public LinhaViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout; the types differ only in the background
        // and time set during binding.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_itinerario_fretado, parent, false);
        return new LinhaViewHolder(v);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(LinhaViewHolder holder, int position) {
        holder.txtHorario.setText(null);
        // Holders are recycled across positions, so the background and the time are both reset on
        // every bind.
        switch (holder.getItemViewType())  {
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
        // The via at the same position supplies the text and stops, so list order is the on-screen
        // route order.
        holder.bind(mContext, mVias.get(position));
    }

    @Override
    public int getItemCount() {
        return mVias != null ? mVias.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // With a single via, position 0 hits this branch first, so that lone row gets the top
        // piece and the departure time but no arrival time; with two vias, position 0 is TOP and
        // position 1 is BOTTOM.
        if (position == 0) {
            return VIEW_TYPE_TOP;
        } else if (position == mVias.size() - 1) {
            return VIEW_TYPE_BOTTOM;
        } else {
            return VIEW_TYPE_MIDDLE;
        }
    }

    /**
     * The times are always refreshed, and the list is replaced when the new vias list is
     * non-null. The rows are redrawn either way.
     */
    public void updateAdapter(NovoItinerarioFretadoEntity itinerario) {
        mHorarioPartida = itinerario.getHorarioPartida();
        mHorarioChegada = itinerario.getHorarioChegada();
        if(itinerario.getVias() != null) {
            mVias = itinerario.getVias();
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the map's values into a new list in whatever order the map iterates; nothing is
     * sorted here.
     */
    private List<NovoViaItinerarioEntity> ordernar(Map<String, NovoViaItinerarioEntity> viasItinerario) {
        return new ArrayList<>(viasItinerario.values());
    }

    /**
     * Holds the row's views, looked up once per inflated row and reused as the holder is recycled
     * between vias.
     */
    public static class LinhaViewHolder extends RecyclerView.ViewHolder {
        ImageView bgIcone;
        private RelativeLayout iconeContainer;
        private RelativeLayout iconeContainerBlank;
        /**
         * Not looked up from the layout: bind assigns each new stop label to it in turn, so
         * afterwards it refers to the last label built.
         */
        private TextView txtTitulo;
        private FrameLayout linha;
        private TextView txtEndereco;
        private TextView txtParada;
        private TextView txtHorario;
        private LinearLayout llParadas;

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
         * The stop area is shown only when the via's paradas map is non-empty; a non-empty
         * paradas2 list is then preferred (abbreviated text, a tap opens the stop's coordinates)
         * over the map (full text, a tap opens the via name). A via whose map is empty gets the
         * blank icon even if paradas2 has entries.
         */
        public void bind(final Context context, final NovoViaItinerarioEntity via) {

            txtEndereco.setText(via.getVia());

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

            // A recycled holder may still carry the labels of a previous via, so they are cleared
            // before any branch adds new ones.
            llParadas.removeAllViews();

            if (via.getParadas() != null && via.getParadas().size() > 0) {

                if(via.getParadas2() != null && via.getParadas2().size() > 0) {

                    // Paradas em lista: o clique abre o mapa na coordenada da parada
                    iconeContainer.setVisibility( View.VISIBLE);
                    iconeContainerBlank.setVisibility( View.GONE);

                    final List<ParadaItinerarioEntity> paradas2 = via.getParadas2();

                    if(paradas2.size() > 0 && via.getVia().equals("19 Ponto 21")){
                        Log.d("Fail", "");
                    }

                    final List<TextView> listParadas = new ArrayList<>();

                    for(final ParadaItinerarioEntity parada : paradas2) {

                        String paradaTitulo = parada.getDescricaoAbreviada();

                        txtTitulo = new TextView(context);
                        // Each label is the marker, the description and a trailing newline, which
                        // leaves an empty line under every stop.
                        txtTitulo.setText("▷ " + paradaTitulo + "\n");
                        txtTitulo.setTextSize(16);
                        txtTitulo.setLayoutParams(params);

                        // The tag carries the stop, so the listener reads its coordinates at click
                        // time instead of capturing loop state.
                        txtTitulo.setTag(parada);
                        txtTitulo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getTag() != null) {
                                    ParadaItinerarioEntity paradaItinerario = (ParadaItinerarioEntity) v.getTag();
                                    // The query is latitude and longitude joined by a comma, e.g.
                                    // -23.55 and -46.63 give q=-23.55,-46.63; ACTION_VIEW lets the
                                    // system pick the app that opens the URL.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q="
                                            + paradaItinerario.getLatitude() + "," + paradaItinerario.getLongitude()));
                                    context.startActivity(intent);
                                }
                                else{
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q="
                                            + via.getVia() ));
                                    context.startActivity(intent);
                                }
                            }
                        });

                        listParadas.add(txtTitulo);

                    }
                    // Labels are added in list order, so stops appear in the order of paradas2.
                    for (int i =0; i < listParadas.size(); i++) {
                        llParadas.addView(listParadas.get(i));
                    }
                    llParadas.invalidate();

                } else{

                    // Paradas em mapa: o clique abre o mapa pelo nome da via
                    iconeContainer.setVisibility( View.VISIBLE);
                    iconeContainerBlank.setVisibility( View.GONE);

                    final Map<String, ParadaItinerarioEntity> paradas = via.getParadas();
                    // Labels follow the map's own iteration order, which for a hash-based map is
                    // not insertion order.
                    final List<Map.Entry<String, ParadaItinerarioEntity>> list = new LinkedList<>(paradas.entrySet());

                    final List<TextView> listParadas = new ArrayList<>();

                    for(Map.Entry<String, ParadaItinerarioEntity> entry : list) {

                        // This branch shows the full description, while the list branch shows the
                        // abbreviated one.
                        String paradaTitulo = entry.getValue().getDescricaoCompleta();

                        txtTitulo = new TextView(context);
                        txtTitulo.setText("▷ " + paradaTitulo + "\n");
                        txtTitulo.setTextSize(16);
                        txtTitulo.setLayoutParams(params);

                        // This looks up the same key just read, so the tag is entry.getValue(). With a
                        // null value a tap does nothing.
                        txtTitulo.setTag( via.getParadas().get(entry.getKey()));
                        txtTitulo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getTag() != null) {
                                    // The query is the via's name, not the stop, so every label in
                                    // this row opens the same place.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q="
                                            + via.getVia() ));
                                    context.startActivity(intent);
                                }
                            }
                        });

                        listParadas.add(txtTitulo);
                    }
                    llParadas.removeAllViews();

                    for (int i =0; i < listParadas.size(); i++) {
                        llParadas.addView(listParadas.get(i));
                    }
                    llParadas.invalidate();
                }

            } else {
                // No stops: the icon is replaced by the blank placeholder; the stop area was
                // already emptied above.
                iconeContainer.setVisibility( View.GONE);
                iconeContainerBlank.setVisibility( View.VISIBLE);
                txtParada.setText(null);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
