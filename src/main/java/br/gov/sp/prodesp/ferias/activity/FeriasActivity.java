/*
 * Lets the user choose a filial and one of up to three years, asks the server for that vacation
 * data, and opens DetalheFeriasActivity with the result. On create it starts FilialTask and
 * AnoTask, whose OnListener callbacks fill listFilial and listAnoDescricao and label the year
 * buttons, and it reads any filial and button label passed in the launching intent. The filial
 * text can also come back from ListaFilialActivity through onActivityResult, or be pre-filled from
 * the Firebase node stored under the logged user's matricula. The three year buttons behave as a
 * radio group kept only in their isSelected flags. Avançar turns the filial text back into an id
 * and the selected button into a year, then runs FeriasTask; on success the chosen filial is
 * written back to Firebase.
 */
package br.gov.sp.prodesp.ferias.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.ferias.dto.AnoDTO;
import br.gov.sp.prodesp.ferias.dto.FeriasDTO;
import br.gov.sp.prodesp.ferias.dto.FilialDTO;
import br.gov.sp.prodesp.ferias.model.Filial;
import br.gov.sp.prodesp.ferias.task.AnoTask;
import br.gov.sp.prodesp.ferias.task.FeriasTask;
import br.gov.sp.prodesp.ferias.task.FilialTask;
import br.gov.sp.prodesp.shared.listener.OnListener;
import br.gov.sp.prodesp.shared.util.Alert;
import br.gov.sp.prodesp.shared.util.Fontes;
import br.gov.sp.prodesp.shared.util.UserUtil;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class FeriasActivity extends AppCompatActivity {
	
	/**
	 * The year toggles. Their isSelected flag is the only record of the chosen year, and after any
	 * click handler at most one of them is true.
	 */
	private AppCompatButton btnAno1;
	private AppCompatButton btnAno2;
	private AppCompatButton btnAno3;

	/**
	 * Passed to startActivityForResult for ListaFilialActivity; onActivityResult reads the
	 * returned extras only when this code comes back with RESULT_OK.
	 */
	public final static int REQUEST_CODE = 1;

	/**
	 * Years from AnoTask in button order: index 0 labels btnAno1, index 1 labels btnAno2 and index
	 * 2 labels btnAno3. Avançar reads the year back by the same index.
	 */
	private List<String> listAnoDescricao = new ArrayList<>();
	/**
	 * Filiais from FilialTask, replaced as a whole on HTTP_OK. tvFilial holds only a description,
	 * so every id lookup matches trimmed descriptions against this list.
	 */
	private List<Filial> listFilial = new ArrayList<>();

	/**
	 * ano is the year sent to FeriasTask and to the detail screen. nomeButton is the label of the
	 * last year button selected; it is sent to ListaFilialActivity and read back so the same
	 * button can be selected again.
	 */
	private String ano,nomeButton;
	/**
	 * Set on Avançar from the matching description. When nothing matches, it keeps its earlier
	 * value, which is null on first use.
	 */
	private Integer filial;
	private TextView  tvFilial;
	/**
	 * Both Firebase fields are reassigned to the "funcionarios" root at the start of each method
	 * that uses them.
	 */
	private DatabaseReference myRef;
	private FirebaseDatabase database;
	private UserUtil userUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ferias);
		setToolbar();

		userUtil = new UserUtil(this);

		tvFilial = findViewById(R.id.tvFilial);
		AppCompatButton btnAvancar = findViewById(R.id.btnAvancar);
		btnAno1 = findViewById(R.id.btnAno1);
		btnAno2 = findViewById(R.id.btnAno2);
		btnAno3 = findViewById(R.id.btnAno3);
	    AppCompatTextView tvFilialDescricao = findViewById(R.id.tvFilialdescricao);
		AppCompatTextView tvAnoDescricao = findViewById(R.id.tvAnoDescricao);
		LinearLayout linearLayoutSelecionarFilial = findViewById(R.id.linearLayoutSelecionarFilial);

		tvFilialDescricao.setTypeface(Fontes.centuryGothicBold(this));
		tvAnoDescricao.setTypeface(Fontes.centuryGothicBold(this));
		btnAvancar.setTypeface(Fontes.centuryGothicBold(this));
		tvFilial.setTypeface(Fontes.centuryGothicRegular(this));

		btnAvancar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs non-blank filial text and one selected year button. Otherwise only a
				// dialog is shown and no request is sent.
				if(tvFilial.getText().toString().trim().equals("") || (!btnAno1.isSelected() && !btnAno2.isSelected() && !btnAno3.isSelected())){
					Alert.showSimpleDialog("Selecione as opções acima", FeriasActivity.this, null);

				}else
				{
					// The loop does not break, so if several descriptions match, the id of the
					// last match is kept.
					for (int i=0; i < listFilial.size(); i++) {
						if(listFilial.get(i).getDescricao().trim().equals(tvFilial.getText().toString().trim())){
							filial = listFilial.get(i).getId();
						}
					}

					// The button position picks the list index. For example, with listAnoDescricao
					// ["A","B"] and btnAno2 selected, ano becomes "B".
					if(btnAno1.isSelected()){
						ano = listAnoDescricao.get(0);
					}else if (btnAno2.isSelected()){
						ano = listAnoDescricao.get(1);
					}
					else if (btnAno3.isSelected()){
						ano = listAnoDescricao.get(2);
					}
					startGetFeriasTask();
				}
			}

		});

		btnAno1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking an unselected button selects it and resets the other two to the
				// unselected drawable, grey text and regular font. Clicking the selected button
				// only clears it, which leaves none selected, and Avançar then rejects the form.
				if(!btnAno1.isSelected()){
					btnAno1.setSelected(true);
					btnAno1.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_selecionado));
					btnAno1.setTextColor(getResources().getColor(R.color.white));

					btnAno2.setSelected(false);
					btnAno2.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
					btnAno2.setTextColor(getResources().getColor(R.color.grey));

					btnAno3.setSelected(false);
					btnAno3.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
					btnAno3.setTextColor(getResources().getColor(R.color.grey));

					btnAno1.setTypeface(Fontes.centuryGothicBold(FeriasActivity.this));
					btnAno2.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));
					btnAno3.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));

					// This label is what the filial picker gets as PARAM_BUTTON_DESC. Deselecting
					// a button leaves nomeButton unchanged.
					nomeButton = btnAno1.getText().toString().trim();

				}else
				{
					btnAno1.setSelected(false);
					btnAno1.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
					btnAno1.setTextColor(getResources().getColor(R.color.grey));
					btnAno1.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));
				}
			}
		});

		// Same toggle as btnAno1, with the second button as the one selected.
		btnAno2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!btnAno2.isSelected()){
					btnAno2.setSelected(true);
					btnAno2.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_selecionado));
					btnAno2.setTextColor(getResources().getColor(R.color.white));

					btnAno1.setSelected(false);
					btnAno1.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
					btnAno1.setTextColor(getResources().getColor(R.color.grey));

					btnAno3.setSelected(false);
					btnAno3.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
					btnAno3.setTextColor(getResources().getColor(R.color.grey));

					btnAno2.setTypeface(Fontes.centuryGothicBold(FeriasActivity.this));
					btnAno3.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));
					btnAno1.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));

					nomeButton = btnAno2.getText().toString().trim();

				}else
				{
					btnAno2.setSelected(false);
					btnAno2.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
					btnAno2.setTextColor(getResources().getColor(R.color.grey));
					btnAno2.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));
				}
			}
		});

		// Same toggle as btnAno1, with the third button as the one selected.
		btnAno3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!btnAno3.isSelected()){
					btnAno3.setSelected(true);
					btnAno3.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_selecionado));
					btnAno3.setTextColor(getResources().getColor(R.color.white));

					btnAno1.setSelected(false);
					btnAno1.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
					btnAno1.setTextColor(getResources().getColor(R.color.grey));

					btnAno2.setSelected(false);
					btnAno2.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
					btnAno2.setTextColor(getResources().getColor(R.color.grey));

					btnAno3.setTypeface(Fontes.centuryGothicBold(FeriasActivity.this));
					btnAno2.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));
					btnAno1.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));

					nomeButton = btnAno3.getText().toString().trim();

				}else
				{
					btnAno3.setSelected(false);
					btnAno3.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
					btnAno3.setTextColor(getResources().getColor(R.color.grey));
					btnAno3.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));
				}
			}
		});

		// On a launch without extras the saved filial is pre-filled once the filiais arrive
		// (the HTTP_OK case of onFilialTaskCompletedListener).
		getFilial(); //faz o download da lista de filiais
		getAno(); //faz o download da lista de anos disponíveis para ver as férias
		// Matches nomeButton against the buttons' text as it is at this moment.
		getParametros(getIntent()); //recebe a filial selecionada/button se foi selecionado
		
		linearLayoutSelecionarFilial.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the whole list and the current button label, so the picker can return both
				// and getParametros can restore the year selection.
				if(listFilial!= null){

					Intent intent = new Intent(FeriasActivity.this, ListaFilialActivity.class);
					intent.putExtra("PARAM_LISTA_FILAL", (Serializable)listFilial);
					intent.putExtra("PARAM_BUTTON_DESC", nomeButton);

					startActivityForResult(intent,REQUEST_CODE);
				}
			}
		});
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 	
    	super.onActivityResult(requestCode, resultCode, data);

      // A cancelled or other result leaves the filial text and the year selection as they were.
      if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			 getParametros(data);
		}
    }

	/**
	 * With no extras this does nothing. Otherwise PARAM_FILAL_DESC replaces the filial text; a
	 * missing key gives null, which shows as empty. PARAM_BUTTON_DESC selects the button whose
	 * trimmed text equals it, using the same styling as the click handlers.
	 */
	private void getParametros(Intent data){
		/*intent da chamada*/
		Bundle extras = data.getExtras();
		 if (extras != null) {
			 tvFilial.setText(extras.getString("PARAM_FILAL_DESC"));

			 nomeButton=  extras.getString("PARAM_BUTTON_DESC");
				// If the label matches none of the three buttons, the current selection stays
				// unchanged.
				if(nomeButton!= null ){
					if(btnAno1.getText().toString().trim().equals(nomeButton)){
						btnAno1.setSelected(true);
						btnAno1.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_selecionado));
						btnAno1.setTextColor(getResources().getColor(R.color.white));

						btnAno2.setSelected(false);
						btnAno2.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
						btnAno2.setTextColor(getResources().getColor(R.color.grey));

						btnAno3.setSelected(false);
						btnAno3.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
						btnAno3.setTextColor(getResources().getColor(R.color.grey));

						btnAno1.setTypeface(Fontes.centuryGothicBold(FeriasActivity.this));
						btnAno2.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));
						btnAno3.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));

					}else
					if(btnAno2.getText().toString().trim().equals(nomeButton) ){
						btnAno2.setSelected(true);
						btnAno2.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_selecionado));
						btnAno2.setTextColor(getResources().getColor(R.color.white));

						btnAno1.setSelected(false);
						btnAno1.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
						btnAno1.setTextColor(getResources().getColor(R.color.grey));

						btnAno3.setSelected(false);
						btnAno3.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
						btnAno3.setTextColor(getResources().getColor(R.color.grey));

						btnAno2.setTypeface(Fontes.centuryGothicBold(FeriasActivity.this));
						btnAno3.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));
						btnAno1.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));

					}else
					if(btnAno3.getText().toString().trim().equals(nomeButton) ){
						btnAno3.setSelected(true);
						btnAno3.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_selecionado));
						btnAno3.setTextColor(getResources().getColor(R.color.white));

						btnAno1.setSelected(false);
						btnAno1.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
						btnAno1.setTextColor(getResources().getColor(R.color.grey));

						btnAno2.setSelected(false);
						btnAno2.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderbutton_ano_nao_selecionado));
						btnAno2.setTextColor(getResources().getColor(R.color.grey));

						btnAno3.setTypeface(Fontes.centuryGothicBold(FeriasActivity.this));
						btnAno2.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));
						btnAno1.setTypeface(Fontes.centuryGothicRegular(FeriasActivity.this));

					}
				}
		 }
	}

	private void setToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The up arrow shown here is handled in onOptionsItemSelected as android.R.id.home, which
		// finishes the screen.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed(){
		// Finishes without setting a result for the caller.
		finish();
	}
		// ----- Filial ---------------------------------------- //
	private OnListener<FilialDTO> onFilialTaskCompletedListener = new OnListener<FilialDTO>() {
		@Override
		public void on(FilialDTO filialDTO) {
			if(filialDTO != null){

				// HTTP_OK stores the list. A 404 or the custom code 99 hides btnAno1 and shows a
				// warning whose button closes the screen through listener. Any other code is
				// ignored. A null DTO shows a connection message and leaves the screen open.
				switch (filialDTO.getStatusCode()) {

				case HttpURLConnection.HTTP_OK:
					listFilial = filialDTO.getFilial();
					if (getIntent().getExtras() == null) {
						getAutoCompleteFilial();
					}
					break;
				case HttpURLConnection.HTTP_NOT_FOUND:
					btnAno1.setVisibility(View.GONE); 

					Alert.showSimpleDialog(filialDTO.getMensagem(), FeriasActivity.this, Alert.AlertType.WARN,listener);  
					break;	
				case 99:
					btnAno1.setVisibility(View.GONE); 
					Alert.showSimpleDialog(filialDTO.getMensagem(), FeriasActivity.this, Alert.AlertType.WARN,listener);  
					break;	
				}
			}else
			{
				Alert.showSimpleDialog("Não foi possível estabelecer conexão com o Servidor, por favor, tente novamente mais tarde.", FeriasActivity.this, Alert.AlertType.INFO); 
			}

		}

	};

	/**
	 * Used by both the filial and the year error dialogs; pressing any dialog button finishes the
	 * activity.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
			finish();
            }
    };
	private void getFilial() {
		// The result reaches onFilialTaskCompletedListener.
		new FilialTask(this, onFilialTaskCompletedListener).execute();
	}

	// ----- Ano ---------------------------------------- //
		private OnListener<AnoDTO> onAnoTaskCompletedListener = new OnListener<AnoDTO>() {
			@Override
			public void on(AnoDTO anoDTO) {
				if(anoDTO != null){
					switch (anoDTO.getStatusCode()) {
					case HttpURLConnection.HTTP_OK:
						// btnAno1 always receives entry 0. btnAno2 and btnAno3 are made visible
						// and labelled only when the list is long enough; with two years, for
						// example, btnAno3 is not touched.
						listAnoDescricao = anoDTO.getAnoList();
						btnAno1.setText(listAnoDescricao.get(0).toString());

					   if(listAnoDescricao.size() >1)
						{
							btnAno2.setVisibility(View.VISIBLE);
							btnAno2.setText(listAnoDescricao.get(1).toString());}

						if(listAnoDescricao.size() >2)
						{btnAno3.setVisibility(View.VISIBLE);
						btnAno3.setText(listAnoDescricao.get(2).toString());}

						break;
					// Same handling as the filial callback: btnAno1 is hidden and closing the
					// warning finishes the screen.
					case HttpURLConnection.HTTP_NOT_FOUND:
						btnAno1.setVisibility(View.GONE); 
						Alert.showSimpleDialog(anoDTO.getMensagem(), FeriasActivity.this, Alert.AlertType.WARN, listener);  
						break;
					case 99:
						btnAno1.setVisibility(View.GONE); 
						Alert.showSimpleDialog(anoDTO.getMensagem(),FeriasActivity.this, Alert.AlertType.WARN, listener);  
						break;
					}
				}else
				{
					Alert.showSimpleDialog("Não foi possível estabelecer conexão com o Servidor, por favor, tente novamente mais tarde.", FeriasActivity.this, Alert.AlertType.INFO); 
				}
			}
		};
	private void getAno() {
		// The logged user's token is the only argument.
		new AnoTask(this, onAnoTaskCompletedListener).execute(userUtil.getUserLogado().getToken());
	}

	// ----- Ferias ---------------------------------------- //
	public OnListener<FeriasDTO> onFeriasTaskCompletedListener = new OnListener<FeriasDTO>() {
			@Override
			public void on(FeriasDTO feriasDTO) {

				if(feriasDTO != null ){

					// HTTP_OK opens the detail screen. HTTP_CONFLICT clears the filial text and
					// warns, so the user has to pick a filial again. Code 99 only warns. Here the
					// message comes from getFerias(), not from the DTO itself.
					switch (feriasDTO.getStatusCode()) {
					case HttpURLConnection.HTTP_OK:
						Intent intent = new Intent(FeriasActivity.this, DetalheFeriasActivity.class);

						// Works out the filial id again from the text the same way Avançar does,
						// keeping the last match. If nothing matches, PARAM_FILIAL is not added.
						for (int i=0; i < listFilial.size(); i++) {
							if(listFilial.get(i).getDescricao().trim().equals(tvFilial.getText().toString().trim())){
								intent.putExtra("PARAM_FILIAL", listFilial.get(i).getId());
							}
						}

						// Runs before the detail screen opens, so a later launch without extras
						// can pre-fill this filial.
						saveAutoCompleteFilial();
						intent.putExtra("PARAM_ANO", ano);
						// The detail screen gets only this nested return value from the response.
						intent.putExtra("PARAM_FERIAS", feriasDTO.getFerias().getOanLJSDOperationResponse().getAccSeg01AreaTot().getM0cmRetorno());
						startActivity(intent);
						break;

					case HttpURLConnection.HTTP_CONFLICT:
						tvFilial.setText("");
						Alert.showSimpleDialog(feriasDTO.getFerias().getMensagem(), FeriasActivity.this, Alert.AlertType.WARN);
						break;

					case 99:
						Alert.showSimpleDialog(feriasDTO.getFerias().getMensagem(), FeriasActivity.this, Alert.AlertType.WARN);
						break;
					}
				}else{
					Alert.showSimpleDialog("Não foi possível estabelecer conexão com o Servidor, por favor, tente novamente mais tarde.", FeriasActivity.this, Alert.AlertType.INFO);
				}
			}
		};

	private void startGetFeriasTask() {
		// Arguments are the token, the filial id and the year, in that order; filial can still be
		// null if no description matched on first use.
		new FeriasTask(this, onFeriasTaskCompletedListener).execute(userUtil.getUserLogado().getToken(), filial, ano);
	}

	public void saveAutoCompleteFilial(){
		// cont starts at 0, so when no description matches the field, entry 0 of listFilial is the
		// one written, e.g. with three filiais and no match the first is stored. Both sides are
		// trimmed, as in the lookup behind Avançar.
		int cont = 0;
		for (int i = 0; i < listFilial.size(); i++) {
			if (listFilial.get(i).getDescricao().trim().equals(tvFilial.getText().toString().trim())) {
				cont = i;
			}
		}

		database = FirebaseDatabase.getInstance();
		myRef = database.getReference("funcionarios");
		// Writes to funcionarios/<matricula>/dados_profissionais/filial, first id and then
		// descricao, as two separate setValue calls.
		myRef.child(userUtil.getUserLogado().getMatricula()).child("dados_profissionais").child("filial").child("id").setValue(listFilial.get(cont).getId());
		myRef.child(userUtil.getUserLogado().getMatricula()).child("dados_profissionais").child("filial").child("descricao").setValue(listFilial.get(cont).getDescricao());

	}
	/**
	 * Reads the whole "funcionarios" node once. It fills tvFilial only when the user's node and
	 * its filial child both exist and the stored id equals an entry's id. It is called from the
	 * HTTP_OK case after listFilial has been assigned.
	 */
	public void getAutoCompleteFilial(){
		database = FirebaseDatabase.getInstance();
		myRef = database.getReference("funcionarios");

		myRef.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {

				if ((snapshot.child(userUtil.getUserLogado().getMatricula()).getValue()!= null) && (snapshot.child(userUtil.getUserLogado().getMatricula()).child("dados_profissionais").child("filial").getValue()!= null)){
					// The stored id is read as an int and compared with each filial's id; if
					// several match, the last description is kept.
					int id = snapshot.child(userUtil.getUserLogado().getMatricula()).child("dados_profissionais").child("filial").child("id").getValue(int.class);
					for (int i = 0; i < listFilial.size(); i++) {
						if (listFilial.get(i).getId() == id) {
							tvFilial.setText(listFilial.get(i).getDescricao());
						}
					}
				}
			}

			@Override
			public void onCancelled(DatabaseError error) {
				// Failed to read value
				Log.w("FeriasActivity", "Failed to read value.", error.toException());
			}
		});


	}

	/**
	 * Stores the matching filial the same way saveAutoCompleteFilial does, and also the user's CPF
	 * and name under dados_pessoais. It then attaches a listener that rewrites tvFilial from the
	 * stored id.
	 */
	public void fireBase(){
		int cont = 0;
		for (int i=0; i<listFilial.size(); i++) {
			if(listFilial.get(i).getDescricao().trim().equals(tvFilial.getText().toString().trim())){
				cont=i;
			}
		}
		database = FirebaseDatabase.getInstance();
		myRef = database.getReference("funcionarios");

		myRef.child(userUtil.getUserLogado().getMatricula()).child("dados_profissionais").child("filial").child("id").setValue(listFilial.get(cont).getId());
		myRef.child(userUtil.getUserLogado().getMatricula()).child("dados_profissionais").child("filial").child("descricao").setValue(listFilial.get(cont).getDescricao());
		myRef.child(userUtil.getUserLogado().getMatricula()).child("dados_pessoais").child("cpf").setValue(userUtil.getUserLogado().getCpf());
		myRef.child(userUtil.getUserLogado().getMatricula()).child("dados_pessoais").child("nome").setValue(userUtil.getUserLogado().getName());

		// Unlike the single read in getAutoCompleteFilial, addValueEventListener keeps firing on
		// every change until it is removed, and each call to fireBase adds another listener.
		myRef.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				int id = dataSnapshot.child(userUtil.getUserLogado().getMatricula()).child("dados_profissionais").child("filial").child("id").getValue(int.class);
				if(dataSnapshot.child(userUtil.getUserLogado().getMatricula()).getValue(int.class) > 0){
					// Like getAutoCompleteFilial, it sets the text from the last entry whose id
					// equals the stored one.
					for (int i=0; i<listFilial.size(); i++) {
						if(listFilial.get(i).getId() == id){
							tvFilial.setText( listFilial.get(i).getDescricao());	
						}
					}
				}
			}

			@Override
			public void onCancelled(DatabaseError error) {
				// Failed to read value
				Log.w("FeriasActivity", "Failed to read value.", error.toException());
			}
		});
	}
}
