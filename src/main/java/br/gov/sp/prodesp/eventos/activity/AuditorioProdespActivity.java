/*
 * Lists upcoming lectures for the auditorium from Firebase in a single read. The "palestras" node
 * is read once, ordered by key; each child's key is a yyyyMMdd date and its value is a list of
 * lecture maps. Days earlier than today are skipped, and for each remaining day the list gets the
 * date key as a String followed by that day's lectures, sorted. This mixed list of Strings and
 * PalestraEntity objects goes to AuditorioAdapter, and a tap on a lecture opens
 * DetalheAuditorioProdespActivity with the lecture as the "palestra" extra. The progress dialog
 * opened in onCreate is closed in onTaskComplete, which both Firebase callbacks reach.
 */
package br.gov.sp.prodesp.eventos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.eventos.adapter.AuditorioAdapter;
import br.gov.sp.prodesp.eventos.model.PalestraEntity;
import br.gov.sp.prodesp.shared.util.DatesUtil;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AuditorioProdespActivity extends BaseActivity {

    private static final String FIREBASE_REF = "palestras";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auditorio_prodesp);

        // Opened before the read starts; onTaskComplete closes it.
        showProgressDialog();

        executarFirebase();
        setToolbar();
    }

    private void setToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void executarFirebase() {
        // Reference to the lectures, grouped by date key
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference ref = database.getReference(FIREBASE_REF);

        // A single-value listener fires once and then detaches, so later changes in Firebase do
        // not refresh the list.
        Query query = ref.child("").orderByKey();

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                List<Object> listItens = new ArrayList<>();

                for (DataSnapshot child: snapshot.getChildren()) {

                    List<PalestraEntity> listPalestras = new ArrayList<>();

                    // Each day's key must be a yyyyMMdd date string for this parse.
                    Date data = DatesUtil.parseyyyyMMdd(child.getKey());

                    // True means the day is kept. Past days are dropped.
                    if (isHojeOuPosterior(data)) {

                        String key = child.getKey();

                        listItens.add(key);

                        // The value under a day must be a list of maps; anything else fails this
                        // unchecked cast.
                        List<HashMap> listPalestrasFirebase = (List<HashMap>) child.getValue();

                        for (HashMap hashMap : listPalestrasFirebase) {
                            Gson gson = new Gson();
                            // Each map is turned back into JSON and parsed as PalestraEntity, so
                            // the map's keys must match that class's field names.
                            PalestraEntity palestraEntity = gson.fromJson(gson.toJson(hashMap), PalestraEntity.class);
                            // The day key overwrites any date field carried inside the map.
                            palestraEntity.setData(key);

                            listPalestras.add(palestraEntity);
                        }

                        // The order comes from PalestraEntity's own comparison; the day header is
                        // added before its sorted lectures.
                        Collections.sort(listPalestras);

                        listItens.addAll(listPalestras);
                    }
                }

                onTaskComplete(listItens);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Nothing read: the empty notice shows and the progress dialog closes.
                onTaskComplete(null);
            }
        });

    }

    /**
     * An empty or null list shows the empty-state text instead of building the RecyclerView;
     * either way the progress dialog is closed.
     */
    public void onTaskComplete(List<Object> objectList) {

        TextView vaziotextView = findViewById(R.id.empty);
        if (objectList != null && objectList.size() > 0) {

            RecyclerView recyclerView = findViewById(R.id.auditorioRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new AuditorioAdapter(objectList, getOnClickListener()));
            vaziotextView.setVisibility(View.GONE);

        } else {
            vaziotextView.setVisibility(View.VISIBLE);
        }

        hideProgressDialog();
    }

    private AuditorioAdapter.ViewHolderOnClickListener getOnClickListener() {
        return new AuditorioAdapter.ViewHolderOnClickListener() {

            @Override
            public void onClick(PalestraEntity palestraEntity) {

                Intent intent = new Intent(AuditorioProdespActivity.this, DetalheAuditorioProdespActivity.class);
                // PalestraEntity is passed as an extra; AvaliacaoPalestraActivity reads the same
                // "palestra" key with getParcelable.
                intent.putExtra("palestra", palestraEntity);
                startActivity(intent);
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Compares the key's date, with its minute set to 1, against today with hour and minute set to
     * 0. Seconds and milliseconds are not reset on either side. A key parsed to midnight of today
     * becomes 00:01 and is later than the reference, so it is kept; one parsed to midnight of
     * yesterday is a day earlier and is dropped.
     */
    private boolean isHojeOuPosterior(Date dateFirebase) {

        // dataAtual - 00:00
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);

        Date dateAtual = calendar.getTime();

        // dataFirebase - minuto 01
        calendar.setTime(dateFirebase);
        // Only the minute changes here; the parsed date's hour is left as the parse produced it.
        calendar.set(Calendar.MINUTE, 1);

        Date dateFirebase01Min = calendar.getTime();

        if (dateFirebase01Min.after(dateAtual)) {
            return true;
        }

        return false;
    }
}
