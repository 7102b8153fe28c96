/*
 * Binds a list of Aplicativo entries to cards in a RecyclerView. Each card is inflated from
 * album_card, and its views are looked up once in MyViewHolder. onBindViewHolder fills the card's
 * background resource, title and subtitle in the Century Gothic font, and thumbnail image. The
 * list is held by reference and has no mutators here.
 */
package br.gov.sp.prodesp.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.app.model.Aplicativo;
import br.gov.sp.prodesp.shared.util.Fontes;

import com.bumptech.glide.Glide;

import java.util.List;

public class HomeOpcoesAdapter extends RecyclerView.Adapter<HomeOpcoesAdapter.MyViewHolder> {

    private Context mContext;
    private List<Aplicativo> aplicativoList;

    /**
     * Caches the card's views so binding does not call findViewById each time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, subTitle;
        public ImageView ivBackground, thumbnail;
        public RelativeLayout rlCard;

        MyViewHolder(View view) {
            super(view);
            ivBackground = view.findViewById(R.id.ivBackground);
            title = view.findViewById(R.id.title);
            thumbnail = view.findViewById(R.id.thumbnail);
            rlCard = view.findViewById(R.id.rlCard);
            subTitle = view.findViewById(R.id.subTitle);

        }
    }


    public HomeOpcoesAdapter(Context mContext, List<Aplicativo> aplicativoList) {
        this.mContext = mContext;
        this.aplicativoList = aplicativoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Aplicativo aplicativo = aplicativoList.get(position);

        holder.ivBackground.setBackgroundResource(aplicativo.getBackground());
        holder.title.setText(aplicativo.getTitulo());
        holder.title.setTypeface(Fontes.centuryGothicRegular(mContext));

        holder.subTitle.setText(aplicativo.getSubTitulo());
        holder.subTitle.setTypeface(Fontes.centuryGothicRegular(mContext));
        // Glide loads the thumbnail asynchronously, and with a recycled holder it replaces any
        // earlier request on that ImageView.
        Glide.with(mContext).load(aplicativo.getThumbnail()).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, as the constructor does not check it.
        return aplicativoList.size();
    }
}
