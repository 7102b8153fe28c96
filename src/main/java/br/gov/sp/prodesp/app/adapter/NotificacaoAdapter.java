/*
 * Feeds the notifications ListView. getView recycles rows through a ViewHolder stored as the
 * view's tag. Each row shows the message with a dot when unread, the date, and a delete button.
 * The delete button asks for confirmation and checks the connection. It then removes the
 * notification from NotificacaoDAO and from the list. The list is the caller's own object, so
 * removeAll and the row deletes also empty or shrink the list the activity loaded.
 */
package br.gov.sp.prodesp.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.app.dao.NotificacaoDAO;
import br.gov.sp.prodesp.app.model.Notificacao;
import br.gov.sp.prodesp.shared.util.Alert;
import br.gov.sp.prodesp.shared.util.ConnectionDetector;

import java.util.List;

public class NotificacaoAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<Notificacao> notificacaoList;
    private Context context;

    /**
     * Stored as the row view's tag so a recycled row reuses its looked-up views.
     */
    static class ViewHolder {
        TextView tvTitulo;
        TextView tvSubTitulo;
        ImageView btnDelete;
    }

    /**
     * When not empty, a confirmed delete shows this text in a dialog instead of deleting anything.
     */
    private String mensagem = "";

    public NotificacaoAdapter(Context c, List<Notificacao> notificacaoList) {
        layoutInflater = LayoutInflater.from(c);
        this.notificacaoList = notificacaoList;
        context = c;
    }

    @Override
    public int getCount() {
        return notificacaoList.size();
    }

    @Override
    public Object getItem(int position) {
        return notificacaoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Removes by equals and redraws; the list must be mutable.
     */
    public void remove(Notificacao notificacao) {
        notificacaoList.remove(notificacao);
        notifyDataSetChanged();
    }

    /**
     * Clears the shared list in place, so every holder of the same list sees it empty.
     */
    public void removeAll() {
        notificacaoList.clear();
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_notificacao_adapter, null);
            holder = new ViewHolder();
            holder.tvTitulo = convertView.findViewById(R.id.tv_Titulo);
            holder.tvSubTitulo = convertView.findViewById(R.id.tv_SubTitulo);
            holder.btnDelete = convertView.findViewById(R.id.imgDelete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Mensagem não lida recebe um ponto ao lado do título
        if (notificacaoList.get(position).getLida() == 0) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.background_ponto_notificacoes);
            holder.tvTitulo.setText(notificacaoList.get(position).getMensagem());
            holder.tvTitulo.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        } else {
            holder.tvTitulo.setText(notificacaoList.get(position).getMensagem());
            // A recycled row may still carry the dot of an unread one.
            holder.tvTitulo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The date is set on every bind, so a recycled row never keeps the previous date.
        holder.tvSubTitulo.setText(notificacaoList.get(position).getData());


        // A new listener is set on each bind so it captures this row's current position rather
        // than the one the recycled view had before.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Alert.showConfirmDialog(
                        context.getResources().getString(R.string.msg_confirmar_exclusao),
                        context,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ConnectionDetector connectionDetector = new ConnectionDetector(context);

                                // Without a connection nothing is deleted, and only the warning
                                // below is shown.
                                if (connectionDetector.isConnectingToInternet()) {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                        if (mensagem.isEmpty()) {
                                            NotificacaoDAO notificacaoDAO = new NotificacaoDAO(context);
                                            // The record is deleted by the captured position, and
                                            // then that same index is removed from the list. For
                                            // example, deleting row 2 of 5 leaves 4 rows, and
                                            // notifyDataSetChanged rebinds them with shifted
                                            // positions.
                                            notificacaoDAO.deletar(notificacaoList.get(position));
                                            notificacaoDAO.closeDB();

                                            notificacaoList.remove(position);
                                            notifyDataSetChanged();
                                        } else {
                                            Alert.showSimpleDialog(mensagem, context, null);
                                        }
                                    }
                                } else {
                                    alertAviso("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                                }
                            }
                        },
                        null,
                        Alert.AlertType.WARN);
            }
        });

        return convertView;
    }

    /**
     * Shows a non-cancelable dialog whose single Ok button only dismisses it. The parameter hides
     * the field of the same name.
     */
    private void alertAviso(String mensagem){
        AlertDialog.Builder msg= new AlertDialog.Builder(context);
        msg.setTitle("Aviso");
        msg.setMessage(mensagem);
        msg.setCancelable(false);
        msg.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        msg.create();
        msg.show();
    }
}
