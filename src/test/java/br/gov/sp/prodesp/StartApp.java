/*
 * Opens the login screen under Robolectric with its backends ready and prints its visible text to
 * the console. iniciar first starts the shared API server through TestSupport. It then loads the
 * Firebase database tree from a seed file, builds LoginActivity and hands its decor view to
 * imprimir. imprimir walks the views depth first, printing each visible TextView and descending
 * into visible ViewGroups.
 */
package br.gov.sp.prodesp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import br.gov.sp.prodesp.app.activity.LoginActivity;

/**
 * The start command, not a test (surefire's default run leaves it out): starts the services API
 * stand-in, seeds the Firebase stand-in, opens the launcher under Robolectric and prints what it shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void iniciar() throws Exception {
        System.out.println("API stand-in: " + TestSupport.api().getUrl());
        // The tree is filled before the activity is built, so anything the screen reads while
        // starting finds the seeded data.
        FirebaseDatabase.seed(new File("stubs/firebase-seed.json"));
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        System.out.println("Tela inicial (" + activity.getClass().getSimpleName() + "):");
        imprimir(activity.getWindow().getDecorView());
    }

    /**
     * Returning at a hidden view means a GONE or INVISIBLE container hides its whole subtree. A
     * TextView with empty text prints its hint in parentheses instead, so empty form fields still
     * show what they ask for.
     */
    private static void imprimir(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView texto = (TextView) view;
            System.out.println("  [" + texto.getClass().getSimpleName() + "] "
                    + (texto.getText().length() > 0 ? texto.getText() : "(" + texto.getHint() + ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imprimir(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
