/*
 * Lets the user rate the menu of one day: a star rating, eight toggle buttons for the items being
 * judged, and a free-text comment with a live character counter. The day arrives as the intent
 * extra PARAM_DATA and is shown in the header. Each item button's selected flag is the only record
 * of its choice: onClick flips it, and onBtnAvaliarClick and getSelectedItems read it back. On a
 * valid submit the rating is written to Firebase Realtime Database under
 * avaliacao_cardapio/year/month/day/registration, the confirmation screen is opened and this
 * screen finishes.
 */
package br.gov.sp.prodesp.cardapio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RatingBar;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.shared.util.Alert;
import br.gov.sp.prodesp.shared.util.Fontes;
import br.gov.sp.prodesp.shared.util.UserUtil;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class AvaliarCardapioActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The eight item buttons below are toggles whose isSelected() state, not a separate field,
     * says whether the item is part of the rating.
     */
    private AppCompatButton btnAtendimento;
    private AppCompatButton btnPrincipal;
    private AppCompatButton btnOpcao;
    private AppCompatButton btnAcompanhamento;
    private AppCompatButton btnGuarnicao;
    private AppCompatButton btnSobremesa;
    private AppCompatButton btnSalada;
    private AppCompatButton btnValor;
    /**
     * Shows how many characters the comment holds, in the form "n/300".
     */
    private AppCompatTextView tvComentario;
    private AppCompatEditText edtComentario;
    private RatingBar ratingBar;
    /**
     * Day being rated, as received in PARAM_DATA; read by position later, so it must put the day
     * at characters 0-1, the month at 3-4 and the year at 6-9.
     */
    private String data;
    /**
     * Supplies the logged-in user whose registration number becomes the database key on submit.
     */
    private UserUtil userUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaliar_cardapio);
        // The toolbar is set up before the views so the close icon is in place when the layout
        // first draws; userUtil is created before any click can reach onBtnAvaliarClick.
        setToolbar();
        userUtil = new UserUtil(this);
        inflateView();
    }

    /**
     * Binds the views, applies fonts, shows the date and wires every button to this activity's
     * onClick.
     */
    private void inflateView() {
        this.btnAtendimento = findViewById(R.id.btnAtendimento);
        this.btnPrincipal = findViewById(R.id.btnPrincipal);
        this.btnOpcao = findViewById(R.id.btnOpcao);
        this.btnAcompanhamento = findViewById(R.id.btnAcompanhamento);
        this.btnGuarnicao = findViewById(R.id.btnGuarnicao);
        this.btnSalada = findViewById(R.id.btnSalada);
        this.btnSobremesa = findViewById(R.id.btnSobremesa);
        this.btnValor = findViewById(R.id.btnValor);
        this.tvComentario = findViewById(R.id.tvComentario);
        AppCompatButton btnAvaliar = findViewById(R.id.btnAvaliar);
        this.edtComentario = findViewById(R.id.edtComentario);
        AppCompatTextView tvAvaliacaoDescricao = findViewById(R.id.tvAvaliacaoDescricao);
        AppCompatTextView tvData = findViewById(R.id.tvData);
        AppCompatTextView tvClassificacaoDescricao = findViewById(R.id.tvClassificacaoDescricao);
        AppCompatTextView tvItensDescricao = findViewById(R.id.tvItensDescricao);
        AppCompatTextView tvComentarioDescricao = findViewById(R.id.tvComentarioDescricao);
        this.ratingBar = findViewById(R.id.ratingBar);

        // Slides the rating bar 100 px right and down over 250 ms; with no fillAfter set it jumps
        // back to its layout position when the animation ends.
        TranslateAnimation anim = new TranslateAnimation(0, 100, 0, 100);
        anim.setDuration(250);
        anim.setInterpolator(new AccelerateInterpolator(1.0f));
        ratingBar.startAnimation(anim);

        // Precondition: the caller must start this screen with the PARAM_DATA extra, since
        // getExtras() returns null for an intent without extras and the next line would then fail.
        Bundle extras = getIntent().getExtras();
        data = extras.getString("PARAM_DATA");

        tvAvaliacaoDescricao.setTypeface(Fontes.centuryGothicBold(this));
        tvData.setTypeface(Fontes.centuryGothicBold(this));
        tvData.setText(data);
        tvClassificacaoDescricao.setTypeface(Fontes.centuryGothicRegular(this));
        tvItensDescricao.setTypeface(Fontes.centuryGothicRegular(this));
        tvComentarioDescricao.setTypeface(Fontes.centuryGothicRegular(this));


        // All item buttons and the submit button share one listener, so onClick tells them apart
        // by view id.
        this.btnAtendimento.setOnClickListener(this);
        this.btnPrincipal.setOnClickListener(this);
        this.btnOpcao.setOnClickListener(this);
        this.btnAcompanhamento.setOnClickListener(this);
        this.btnGuarnicao.setOnClickListener(this);
        this.btnSalada.setOnClickListener(this);
        this.btnSobremesa.setOnClickListener(this);
        this.btnValor.setOnClickListener(this);
        btnAvaliar.setOnClickListener(this);

        edtComentario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only updates the counter: typing "abc" shows "3/300" and clearing the field
                // shows "0/300"; the 300 is a displayed figure here, not a limit set by this
                // method.
                if (s.length() > 0)
                    tvComentario.setText(String.valueOf(s.length()) + "/" + 300);
                else
                    tvComentario.setText("0/" + 300);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar() is non-null
        // here; the up button gets a close icon, and its tap arrives in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_close);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon leaves without saving anything; other menu items fall through to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onClick(View v) {
        // Each item case flips the button's selected flag and swaps its background and text color
        // to match, white on the selected drawable or grey on the unselected one, so the look
        // always mirrors the state that is submitted.
        switch (v.getId()) {
            case R.id.btnAtendimento:
                if(!btnAtendimento.isSelected()) {
                    btnAtendimento.setSelected(true);
                    btnAtendimento.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_selecionado));
                    btnAtendimento.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    btnAtendimento.setSelected(false);
                    btnAtendimento.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_nao_selecionado));
                    btnAtendimento.setTextColor(getResources().getColor(R.color.grey));
                }
                break;
            case R.id.btnPrincipal:
                if(!btnPrincipal.isSelected()) {
                    btnPrincipal.setSelected(true);
                    btnPrincipal.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_selecionado));
                    btnPrincipal.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    btnPrincipal.setSelected(false);
                    btnPrincipal.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_nao_selecionado));
                    btnPrincipal.setTextColor(getResources().getColor(R.color.grey));
                }
                break;
            case R.id.btnOpcao:
                if(!btnOpcao.isSelected()) {
                    btnOpcao.setSelected(true);
                    btnOpcao.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_selecionado));
                    btnOpcao.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    btnOpcao.setSelected(false);
                    btnOpcao.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_nao_selecionado));
                    btnOpcao.setTextColor(getResources().getColor(R.color.grey));
                }
                break;
            case R.id.btnAcompanhamento:
                if(!btnAcompanhamento.isSelected()) {
                    btnAcompanhamento.setSelected(true);
                    btnAcompanhamento.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_selecionado));
                    btnAcompanhamento.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    btnAcompanhamento.setSelected(false);
                    btnAcompanhamento.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_nao_selecionado));
                    btnAcompanhamento.setTextColor(getResources().getColor(R.color.grey));
                }
                break;
            case R.id.btnGuarnicao:
                if(!btnGuarnicao.isSelected()) {
                    btnGuarnicao.setSelected(true);
                    btnGuarnicao.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_selecionado));
                    btnGuarnicao.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    btnGuarnicao.setSelected(false);
                    btnGuarnicao.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_nao_selecionado));
                    btnGuarnicao.setTextColor(getResources().getColor(R.color.grey));
                }
                break;
            case R.id.btnSobremesa:
                if(!btnSobremesa.isSelected()) {
                    btnSobremesa.setSelected(true);
                    btnSobremesa.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_selecionado));
                    btnSobremesa.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    btnSobremesa.setSelected(false);
                    btnSobremesa.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_nao_selecionado));
                    btnSobremesa.setTextColor(getResources().getColor(R.color.grey));
                }
                break;
            case R.id.btnSalada:
                if(!btnSalada.isSelected()) {
                    btnSalada.setSelected(true);
                    btnSalada.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_selecionado));
                    btnSalada.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    btnSalada.setSelected(false);
                    btnSalada.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_nao_selecionado));
                    btnSalada.setTextColor(getResources().getColor(R.color.grey));
                }
                break;
            case R.id.btnValor:
                if(!btnValor.isSelected()) {
                    btnValor.setSelected(true);
                    btnValor.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_selecionado));
                    btnValor.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    btnValor.setSelected(false);
                    btnValor.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbuttonavaliar_nao_selecionado));
                    btnValor.setTextColor(getResources().getColor(R.color.grey));
                }
                break;
            // Submitting goes through validation rather than writing straight away.
            case R.id.btnAvaliar:
                onBtnAvaliarClick();
                break;
        }
    }

    /**
     * Validates and then saves. The checks run in order and stop at the first failure, so a tap
     * shows at most one warning: first a missing rating, then no item selected.
     */
    private void onBtnAvaliarClick() {
        // A RatingBar reports 0 when no star has been chosen, so any positive value counts as a
        // rating.
        if(ratingBar.getRating() <= 0) {
            Alert.showSimpleDialog("Por favor, selecione uma nota.", this, Alert.AlertType.WARN);
        }
        else if(!btnAtendimento.isSelected() &&
                !btnPrincipal.isSelected() &&
                !btnOpcao.isSelected() &&
                !btnAcompanhamento.isSelected() &&
                !btnGuarnicao.isSelected() &&
                !btnSobremesa.isSelected() &&
                !btnSalada.isSelected() &&
                !btnValor.isSelected()) {
            Alert.showSimpleDialog("Por favor, selecione um item.", this, Alert.AlertType.WARN);
        }
        else {
            // Splits the day by position into the path segments year, month and day, so ratings
            // are grouped by date in the database.
            String ano = data.substring(6, 10);
            String mes = data.substring(3, 5);
            String dia = data.substring(0, 2);

            // There is one node per user per day. A second submission for the same day overwrites
            // comentario and nota, and itens is cleared first so only the items now selected stay.
            DatabaseReference newItemRef = FirebaseDatabase.getInstance().getReference().child("avaliacao_cardapio").child(ano).child(mes).child(dia).child(userUtil.getUserLogado().getMatricula());
            // Each setValue and removeValue is handed to the Firebase client, which applies them
            // in the order issued; the screen moves on without waiting for them to finish.
            newItemRef.child("comentario").setValue(edtComentario.getText().toString());
            // The rating is stored as the float the RatingBar returns, so half stars survive if
            // the bar allows them.
            newItemRef.child("nota").setValue(ratingBar.getRating());
            newItemRef.child("itens").removeValue();
            // Each chosen item becomes itens/<code>/descricao holding the button's label;
            // selecting only the salad writes itens/007/descricao.
            for (Pair<String, String> item : getSelectedItems()) {
                newItemRef.child("itens").child(item.first).child("descricao").setValue(item.second);
            }

            // The form finishes after opening the confirmation screen, so going back from there
            // does not return to a form already sent.
            Intent intent = new Intent(this, FinalizarAvaliacaoCartapioActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds the items to save as pairs of a fixed code and the button's visible text, checked in
     * a set order: 001 service, 002 main dish, 003 option, 004 accompaniment, 005 side dish, 006
     * dessert, 007 salad, 008 value. The list is empty when nothing is selected, a case
     * onBtnAvaliarClick rules out before calling. Because the description is read from the button
     * text, it follows whatever label the layout gives.
     */
    private List<Pair<String,String>> getSelectedItems() {
        List<Pair<String,String>> lst = new ArrayList<>();
        if(btnAtendimento.isSelected())
            lst.add(new Pair("001",btnAtendimento.getText().toString()));
        if(btnPrincipal.isSelected())
            lst.add(new Pair("002",btnPrincipal.getText().toString()));
        if(btnOpcao.isSelected())
            lst.add(new Pair("003",btnOpcao.getText().toString()));
        if(btnAcompanhamento.isSelected())
            lst.add(new Pair("004",btnAcompanhamento.getText().toString()));
        if(btnGuarnicao.isSelected())
            lst.add(new Pair("005",btnGuarnicao.getText().toString()));
        if(btnSobremesa.isSelected())
            lst.add(new Pair("006",btnSobremesa.getText().toString()));
        if(btnSalada.isSelected())
            lst.add(new Pair("007",btnSalada.getText().toString()));
        if(btnValor.isSelected())
            lst.add(new Pair("008",btnValor.getText().toString()));
        return lst;
    }

}
