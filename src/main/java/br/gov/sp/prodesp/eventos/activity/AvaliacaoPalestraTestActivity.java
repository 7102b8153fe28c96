/*
 * Runs BaseActivity's creation steps without setting a layout of its own, then queries the
 * starting intent's "page" extra, which defaults to 0.
 */
package br.gov.sp.prodesp.eventos.activity;

import android.content.Intent;
import android.os.Bundle;

public class AvaliacaoPalestraTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        intent.getIntExtra("page", 0);
    }
}
