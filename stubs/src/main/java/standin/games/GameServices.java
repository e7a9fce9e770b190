/*
 * Stand-in for the game services library (sign-in and leaderboard), which is not served by the
 * registries here. It signs the player in, keeps the scores submitted to it for as long as the
 * process lives, fails a submit when the device has no connected network, and shows the kept
 * scores in a dialog with a close and a sign-out choice. Every answer comes on the main thread.
 */
package standin.games;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameServices {
    public interface Listener {
        void onSignedIn();
        void onSignedOut();
        void onLeaderboardClosed();
        void onScoreSubmitted(boolean submitted);
    }

    private static final List<Integer> scores = new ArrayList<Integer>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final Listener listener;

    public GameServices(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void signIn() {
        mainHandler.post(listener::onSignedIn);
    }

    public void submitScore(final int score) {
        mainHandler.post(() -> {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            boolean online = network != null && network.isConnected();
            if (online) {
                synchronized (scores) {
                    scores.add(score);
                }
            }
            listener.onScoreSubmitted(online);
        });
    }

    public void showLeaderboard() {
        mainHandler.post(() -> {
            StringBuilder text = new StringBuilder();
            synchronized (scores) {
                List<Integer> sorted = new ArrayList<Integer>(scores);
                Collections.sort(sorted, Collections.reverseOrder());
                for (int i = 0; i < sorted.size(); i++)
                    text.append(i + 1).append(". ").append(sorted.get(i)).append('\n');
            }
            new AlertDialog.Builder(context)
                    .setTitle("Leaderboard")
                    .setMessage(text.length() > 0 ? text.toString().trim() : "No scores yet")
                    .setPositiveButton("Close", null)
                    .setNeutralButton("Sign out", (dialog, which) -> listener.onSignedOut())
                    .setOnDismissListener(dialog -> listener.onLeaderboardClosed())
                    .show();
        });
    }
}
