/*
 * Shows an event's details with a set of action buttons that are built in code and added to two
 * containers. inflateView always adds a "Fazer inscrição" button to the sign-up container;
 * getParametros then reads the PARAM_INSCRICAO extra and, when it is true, hides that container,
 * shows the second one with a registered badge, and sets the inscrito flag that makes the cancel
 * menu item visible. Tapping the badge hides it and adds a participation view plus an "Avaliar
 * evento" button. Each route away (sign-up, cancel, evaluate) starts the next screen and finishes
 * this one.
 */
package br.gov.sp.prodesp.eventos.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.shared.util.Alert;

public class DetalheEventoActivity extends AppCompatActivity {
    /**
     * llButton holds the sign-up button; llBotoes holds the badge and the evaluation views.
     */
    private LinearLayout llButton, llBotoes;
    /**
     * These three fields point at the views most recently built by any carrega method; each
     * builder overwrites them, so they do not stay tied to one button.
     */
    private LinearLayout btnDinamico;
    private ImageView imgDinamico;
    private TextView txtDinamico;

    /**
     * Starts false and is set to true only in getParametros; onCreateOptionsMenu reads it to show
     * or hide the cancel item.
     */
    private boolean inscrito;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_evento);

        setToolbar();

        inflateView();

        // Must run after inflateView, since it changes the visibility of the containers that
        // inflateView looked up.
        getParametros();
    }

    private void getParametros() {
        Bundle parametros = this.getIntent().getExtras();

        // Missing extras, or PARAM_INSCRICAO false or absent, leave the default state: sign-up
        // button visible and the cancel item hidden.
        if (parametros != null && parametros.getBoolean("PARAM_INSCRICAO")) {
            llBotoes.setVisibility(View.VISIBLE);
            llButton.setVisibility(View.GONE);
            carregaIncrito();
            inscrito = true;
        }
    }

    /**
     * The sign-up button is built and added every time, even when getParametros goes on to hide
     * its container.
     */
    private void inflateView() {

        //LinearLayout
        llButton = findViewById(R.id.llFazerInscricao);
        llButton.setVisibility(View.VISIBLE);
        llBotoes = findViewById(R.id.llBotoes);

        carregaFazerInscricao();
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_detalhe_evento, menu);
        // The cancel item is visible only when the screen was opened with PARAM_INSCRICAO true.
        menu.findItem(R.id.cancelar).setVisible(inscrito);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.cancelar:
                // On confirmation, opens the cancellation result screen and finishes this one;
                // null is passed as the final listener argument.
                Alert.showConfirmDialog("Cancelar inscrição?", this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(DetalheEventoActivity.this, FinalizarCancelamentoEventoActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, null);
                return true;

            // Up navigation just finishes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a horizontal LinearLayout holding an icon and a label that acts as the sign-up
     * button, then appends it to llButton.
     */
    private void carregaFazerInscricao() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The image size of 100 by 80 and the 20 top margin are raw pixel values, so their
        // on-screen size depends on screen density.
        LinearLayout.LayoutParams paramImg = new LinearLayout.LayoutParams(100, 80);
        LinearLayout.LayoutParams paramTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        btnDinamico = new LinearLayout(this);
        btnDinamico.setOrientation(LinearLayout.HORIZONTAL);
        btnDinamico.setBackgroundResource(R.drawable.borderbutton_detalhe_evento);
        btnDinamico.setGravity(Gravity.CENTER);
        param.setMargins(0, 20, 0, 0);
        btnDinamico.setLayoutParams(param);

        imgDinamico = new ImageView(this);
        imgDinamico.setLayoutParams(paramImg);
        imgDinamico.setClickable(false);
        imgDinamico.setImageResource(R.drawable.ic_calendar_check);

        btnDinamico.addView(imgDinamico);

        txtDinamico = new TextView(this);
        txtDinamico.setLayoutParams(paramTxt);
        txtDinamico.setClickable(false);
        txtDinamico.setText("Fazer inscrição");
        txtDinamico.setTextColor(getResources().getColor(R.color.white));
        // setTextSize with a single float uses scaled pixels, so the label follows the user's font
        // size setting.
        txtDinamico.setTextSize(18);
        txtDinamico.setAllCaps(false);
        txtDinamico.setTypeface(null, Typeface.BOLD);

        btnDinamico.addView(txtDinamico);

        // The icon and label are set non-clickable, so taps on the row land on this container
        // listener.
        btnDinamico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirmation, opens the sign-up result screen and finishes this one.
                Alert.showConfirmDialogEvento("Confirma a inscrição no evento?", DetalheEventoActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(DetalheEventoActivity.this, FinalizarInscricaoEventosActivity.class));
                        finish();
                    }
                }, null);
            }
        });
        llButton.addView(btnDinamico);
    }

    /**
     * Builds the same row shape as the sign-up button but with participation text, adds it to
     * llBotoes, and its click opens the same sign-up confirmation flow.
     */
    private void carregaParticipou() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams paramImg = new LinearLayout.LayoutParams(100, 80);
        LinearLayout.LayoutParams paramTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        btnDinamico = new LinearLayout(this);
        btnDinamico.setOrientation(LinearLayout.HORIZONTAL);
        btnDinamico.setBackgroundResource(R.drawable.borderbutton_detalhe_evento);
        btnDinamico.setGravity(Gravity.CENTER);
        param.setMargins(0, 20, 0, 0);
        btnDinamico.setLayoutParams(param);

        imgDinamico = new ImageView(this);
        imgDinamico.setLayoutParams(paramImg);
        imgDinamico.setClickable(false);
        imgDinamico.setImageResource(R.drawable.ic_calendar_check);

        btnDinamico.addView(imgDinamico);

        txtDinamico = new TextView(this);
        txtDinamico.setLayoutParams(paramTxt);
        txtDinamico.setClickable(false);
        txtDinamico.setText("Você participou deste evento");
        txtDinamico.setTextColor(getResources().getColor(R.color.white));
        txtDinamico.setTextSize(18);
        txtDinamico.setAllCaps(false);
        txtDinamico.setTypeface(null, Typeface.BOLD);

        btnDinamico.addView(txtDinamico);

        btnDinamico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert.showConfirmDialogEvento("Confirma a inscrição no evento?",DetalheEventoActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(DetalheEventoActivity.this, FinalizarInscricaoEventosActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, null);
            }
        });

        llBotoes.addView(btnDinamico);
    }

    /**
     * Builds the registered badge, 150 pixels tall and using the registered background and text
     * color, and appends it to llBotoes.
     */
    private void carregaIncrito() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150);
        LinearLayout.LayoutParams paramImg = new LinearLayout.LayoutParams(100, 80);
        LinearLayout.LayoutParams paramTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        btnDinamico = new LinearLayout(this);
        btnDinamico.setOrientation(LinearLayout.HORIZONTAL);
        btnDinamico.setBackgroundResource(R.drawable.borderbutton_detalhe_evento_incrito);
        btnDinamico.setGravity(Gravity.CENTER);
        param.setMargins(0, 20, 0, 0);
        btnDinamico.setLayoutParams(param);

        imgDinamico = new ImageView(this);
        imgDinamico.setLayoutParams(paramImg);
        imgDinamico.setClickable(false);
        imgDinamico.setImageResource(R.drawable.ic_calendar_check);

        btnDinamico.addView(imgDinamico);

        txtDinamico = new TextView(this);
        txtDinamico.setLayoutParams(paramTxt);
        txtDinamico.setClickable(false);
        txtDinamico.setText("Você está inscrito neste evento");
        txtDinamico.setTextColor(getResources().getColor(R.color.esta_incrito));
        txtDinamico.setTextSize(18);
        txtDinamico.setAllCaps(false);
        txtDinamico.setTypeface(null, Typeface.BOLD);

        btnDinamico.addView(txtDinamico);

        btnDinamico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped badge is set to GONE rather than removed, so it stays in llBotoes
                // without taking space; because it can no longer be tapped, carregaAvaliacao runs
                // once per badge.
                v.setVisibility(View.GONE);
                carregaAvaliacao();
            }
        });
        llBotoes.addView(btnDinamico);
    }

    /**
     * Appends two rows to llBotoes in order: a participation row whose click listener does
     * nothing, and an "Avaliar evento" button. Both rows reuse the same param and paramImg
     * objects, so each gets the same 150 pixel height and 20 pixel top margin.
     */
    private void carregaAvaliacao() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150);
        LinearLayout.LayoutParams paramImg = new LinearLayout.LayoutParams(100, 80);
        LinearLayout.LayoutParams paramTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        btnDinamico = new LinearLayout(this);
        btnDinamico.setOrientation(LinearLayout.HORIZONTAL);
        btnDinamico.setBackgroundResource(R.drawable.borderbutton_detalhe_evento_incrito);
        btnDinamico.setGravity(Gravity.CENTER);
        param.setMargins(0, 20, 0, 0);
        btnDinamico.setLayoutParams(param);

        imgDinamico = new ImageView(this);
        imgDinamico.setLayoutParams(paramImg);
        imgDinamico.setClickable(false);
        imgDinamico.setImageResource(R.drawable.ic_avaliar_off);

        btnDinamico.addView(imgDinamico);

        txtDinamico = new TextView(this);
        txtDinamico.setLayoutParams(paramTxt);
        txtDinamico.setClickable(false);
        txtDinamico.setText("Você participou deste evento");
        txtDinamico.setTextColor(getResources().getColor(R.color.incrito));
        txtDinamico.setTextSize(18);
        txtDinamico.setAllCaps(false);
        txtDinamico.setTypeface(null, Typeface.BOLD);

        btnDinamico.addView(txtDinamico);

        btnDinamico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        llBotoes.addView(btnDinamico);

        // The field is reassigned here, so after this method btnDinamico refers to the evaluation
        // button rather than to the participation row.
        btnDinamico = new LinearLayout(this);
        btnDinamico.setOrientation(LinearLayout.HORIZONTAL);
        btnDinamico.setBackgroundResource(R.drawable.borderbutton_detalhe_evento);
        btnDinamico.setGravity(Gravity.CENTER);
        param.setMargins(0, 20, 0, 0);
        btnDinamico.setLayoutParams(param);

        imgDinamico = new ImageView(this);
        imgDinamico.setLayoutParams(paramImg);
        imgDinamico.setClickable(false);
        imgDinamico.setImageResource(R.drawable.ic_avaliar_off);

        btnDinamico.addView(imgDinamico);

        txtDinamico = new TextView(this);
        txtDinamico.setLayoutParams(paramTxt);
        txtDinamico.setClickable(false);
        txtDinamico.setText("Avaliar evento");
        txtDinamico.setTextColor(getResources().getColor(R.color.white));
        txtDinamico.setTextSize(18);
        txtDinamico.setAllCaps(false);
        txtDinamico.setTypeface(null, Typeface.BOLD);

        btnDinamico.addView(txtDinamico);

        btnDinamico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the evaluation form and finishes the details screen.
                startActivity(new Intent(DetalheEventoActivity.this, AvaliarEventoActivity.class));
                finish();
            }
        });

        llBotoes.addView(btnDinamico);
    }
}
