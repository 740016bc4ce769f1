/*
 * Binds each exercise of a list to a card row and owns the per-card state that outlives a bind: an
 * inline video player built on demand and a countdown timer. onBindViewHolder first tears down any
 * timer and player left from the holder's previous item, then fills the card and wires its
 * buttons. play swaps the image for a YouTube or Vimeo view, and startTimer registers the holder
 * in runningTimers so removeTimers can cancel every live countdown before the list is replaced.
 * Alternative and circuit taps go out to listeners, by detail id or by exercise.
 */
package com.obveria.workouts.presentation.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.obveria.api.Exercise;
import com.obveria.share.Utils;
import com.obveria.workouts.R;
import com.obveria.workouts.WorkoutCountDownTimer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The exercises of a session, one card each: name, image, instructions, an inline YouTube or
 * Vimeo player with a fullscreen button, a countdown of the exercise's time, and the buttons for
 * an alternative exercise and for the circuit it holds.
 */
public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.MyExerciseHolder> {

    /**
     * The adapter's own list, filled by copying the caller's elements, so changes to the caller's
     * list reach the adapter only through refresh.
     */
    private final List<Exercise> exercises = new ArrayList<>();
    /**
     * Fragment whose lifecycle each inline YouTube view observes; releasePlayers removes that
     * registration again.
     */
    private final Fragment host;
    private final FullscreenModeListener fullscreenModeListener;
    private final ChangeExerciseListener changeExerciseListener;
    private final CircuitListener circuitListener;
    /**
     * Holders with a countdown in progress; a holder leaves the set when its timer finishes, is
     * removed, or its row is rebound.
     */
    private final Set<MyExerciseHolder> runningTimers = new HashSet<>();

    public ExerciseAdapter(List<Exercise> exercises, Fragment host, FullscreenModeListener fullscreenModeListener,
                           ChangeExerciseListener changeExerciseListener, CircuitListener circuitListener) {
        this.exercises.addAll(exercises);
        this.host = host;
        this.fullscreenModeListener = fullscreenModeListener;
        this.changeExerciseListener = changeExerciseListener;
        this.circuitListener = circuitListener;
    }

    public void refresh(List<Exercise> exercises) {
        // Runs before the list is swapped so removeTimer resets each timer text from the exercise
        // still at that position; after the swap the position could point at another exercise or
        // past the end.
        removeTimers();
        this.exercises.clear();
        this.exercises.addAll(exercises);
        notifyDataSetChanged();
    }

    /** Puts the exercise in the place of the one with that detail id; id 0 means no alternative. */
    public void refreshExercise(Exercise exercise, int detailId) {
        if (exercise.getId() == 0) {
            return;
        }
        // Every item with a matching detail id is replaced, not only the first; with no match
        // nothing changes and no row is notified.
        for (int i = 0; i < exercises.size(); i++) {
            if (exercises.get(i).getDetailId() == detailId) {
                exercises.set(i, exercise);
                notifyItemChanged(i);
            }
        }
    }

    public void removeTimers() {
        // Loops over a copy because removeTimer takes each holder out of runningTimers during the
        // loop, which iterating the set itself would not allow.
        for (MyExerciseHolder holder : new ArrayList<>(runningTimers)) {
            removeTimer(holder, holder.getAdapterPosition());
        }
    }

    /**
     * Cancels and drops the holder's countdown, takes it out of runningTimers and resets the text
     * to the exercise's full time. A position of -1 (NO_POSITION, as getAdapterPosition gives for
     * a holder no longer in the adapter) skips the text reset.
     */
    public void removeTimer(MyExerciseHolder holder, int position) {
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
        runningTimers.remove(holder);
        if (position >= 0 && position < exercises.size()) {
            // Example: getTiempo() of 95 gives "01:35".
            holder.tvTimer.setText(formatSeconds(exercises.get(position).getTiempo()));
        }
    }

    @NonNull
    @Override
    public MyExerciseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyExerciseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exercise, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyExerciseHolder holder, int position) {
        Exercise exercise = exercises.get(position);
        // The holder may be recycled from another exercise, so its countdown and any player are
        // cleared first; otherwise a running timer would keep writing into a row now showing a
        // different exercise.
        removeTimer(holder, position);
        releasePlayers(holder);
        // Each bind starts the card in image mode: the player container is emptied and hidden, and
        // only play switches it to video.
        holder.playerContainer.removeAllViews();
        holder.playerContainer.setVisibility(View.GONE);
        holder.btnFullscreen.setVisibility(View.GONE);
        holder.ivImagen.setVisibility(View.VISIBLE);

        holder.tvNombre.setText(exercise.getNombre());
        holder.tvInstrucciones.setText(exercise.getIntruciones() != null ? Utils.fromHtml(exercise.getIntruciones()) : "");
        if (exercise.getImagen() != null && !exercise.getImagen().isEmpty()) {
            // Picasso loads asynchronously into ivImagen and shows the avatar drawable if the load
            // fails.
            Picasso.get().load(exercise.getImagen()).error(R.drawable.avatar).into(holder.ivImagen);
        }

        // The play button depends only on a video object being present; play then reads its link
        // and provider.
        holder.btnPlay.setVisibility(exercise.getVideo() != null ? View.VISIBLE : View.GONE);
        // The lambdas capture this bind's exercise, so a tap acts on the exercise the row showed
        // when last bound.
        holder.btnPlay.setOnClickListener(v -> play(holder, exercise));

        // Time is in seconds; zero or less hides both the countdown text and its start button,
        // whose text removeTimer above already set to the full time.
        holder.tvTimer.setVisibility(exercise.getTiempo() > 0 ? View.VISIBLE : View.GONE);
        holder.btnTimer.setVisibility(exercise.getTiempo() > 0 ? View.VISIBLE : View.GONE);
        holder.btnTimer.setOnClickListener(v -> startTimer(holder, exercise));

        // Null and empty lists both hide the button; the circuit check below follows the same
        // rule.
        boolean hasAlternatives = exercise.getEjerciciosAlternativos() != null && !exercise.getEjerciciosAlternativos().isEmpty();
        holder.btnAlternativo.setVisibility(hasAlternatives ? View.VISIBLE : View.GONE);
        // Only the detail id goes out, the key refreshExercise uses to put a replacement into this
        // slot.
        holder.btnAlternativo.setOnClickListener(v -> changeExerciseListener.onChangeExerciseButtonClicked(exercise.getDetailId()));

        boolean isCircuit = exercise.getCircuito() != null && !exercise.getCircuito().isEmpty();
        holder.btnCircuito.setVisibility(isCircuit ? View.VISIBLE : View.GONE);
        holder.btnCircuito.setOnClickListener(v -> circuitListener.onOpenCircuitClicked(exercise));
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    /**
     * Replaces the card image with a freshly built player for the exercise's video; the container
     * is emptied first, so a repeated tap replaces the earlier player rather than adding a second.
     */
    private void play(MyExerciseHolder holder, Exercise exercise) {
        String source = exercise.getVideo().getEnlace();
        releasePlayers(holder);
        holder.playerContainer.removeAllViews();
        holder.ivImagen.setVisibility(View.GONE);
        holder.playerContainer.setVisibility(View.VISIBLE);
        holder.btnFullscreen.setVisibility(View.VISIBLE);
        // Provider "vimeo" selects the Vimeo player, whose link is parsed as a numeric id and
        // makes Integer.parseInt throw if it is not one; any other provider, null included, goes
        // to YouTube with the link as the video id.
        if ("vimeo".equals(exercise.getVideo().getProveedor())) {
            VimeoPlayerView vimeoPlayerView = new VimeoPlayerView(holder.itemView.getContext());
            holder.playerContainer.addView(vimeoPlayerView);
            vimeoPlayerView.initialize(true, Integer.parseInt(source));
            vimeoPlayerView.play();
            // The Vimeo position is read at tap time, so fullscreen gets where playback stands at
            // that moment.
            holder.btnFullscreen.setOnClickListener(v -> fullscreenModeListener.onFullscreenVimeoButtonClicked(
                    source, vimeoPlayerView.getCurrentTimeSeconds(), vimeoPlayerView));
        } else {
            YouTubePlayerView youTubePlayerView = (YouTubePlayerView) LayoutInflater.from(holder.itemView.getContext())
                    .inflate(R.layout.view_youtube_player, holder.playerContainer, false);
            holder.playerContainer.addView(youTubePlayerView);
            // The player follows the host fragment's lifecycle rather than the card's;
            // releasePlayers drops this observer when the card is reset.
            host.getLifecycle().addObserver(youTubePlayerView);
            // Single-element arrays let the listener callbacks, which run later, update values the
            // fullscreen lambda reads, since locals captured by a lambda must be effectively
            // final.
            final float[] second = {0f};
            final YouTubePlayer[] player = {null};
            youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    player[0] = youTubePlayer;
                    youTubePlayer.loadVideo(source, 0f);
                }

                @Override
                public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float currentSecond) {
                    second[0] = currentSecond;
                }
            }, true);
            // A tap before onReady passes a null player and second 0; after that it passes the
            // last reported second.
            holder.btnFullscreen.setOnClickListener(v -> fullscreenModeListener.onFullscreenYoutubeButtonClicked(
                    source, second[0], youTubePlayerView, player[0]));
        }
    }

    private void releasePlayers(MyExerciseHolder holder) {
        // Only YouTube views are unobserved and released here; other children, such as a Vimeo
        // view, are just dropped by the callers' removeAllViews that follows.
        for (int i = 0; i < holder.playerContainer.getChildCount(); i++) {
            View child = holder.playerContainer.getChildAt(i);
            if (child instanceof YouTubePlayerView) {
                host.getLifecycle().removeObserver((YouTubePlayerView) child);
                ((YouTubePlayerView) child).release();
            }
        }
    }

    private void startTimer(MyExerciseHolder holder, Exercise exercise) {
        // Clears any countdown already running on this holder, so a card never has two timers.
        removeTimer(holder, holder.getAdapterPosition());
        // Duration in milliseconds with a one-second tick; for example getTiempo() of 30 gives
        // 30000.
        holder.timer = new WorkoutCountDownTimer(exercise.getTiempo() * 1000L, 1000);
        holder.timer.setCountDownTimerListener(new WorkoutCountDownTimer.CountDownTimerListener() {
            @Override
            public void onCountDownFinished() {
                holder.tvTimer.setText(formatSeconds(0));
                // The finished timer leaves runningTimers, but holder.timer still refers to it
                // until the next removeTimer.
                runningTimers.remove(holder);
            }

            @Override
            public void onCountDownTick(long remainingSeconds) {
                holder.tvTimer.setText(formatSeconds(remainingSeconds));
            }
        });
        // Registered before start so removeTimers can find and cancel it even after the holder is
        // rebound.
        runningTimers.add(holder);
        holder.timer.start();
    }

    private static String formatSeconds(long seconds) {
        // Minutes and seconds, both zero-padded; minutes are not capped, so 3725 gives "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static class MyExerciseHolder extends RecyclerView.ViewHolder {
        final TextView tvNombre;
        final ImageView ivImagen;
        final FrameLayout playerContainer;
        final Button btnPlay;
        final Button btnFullscreen;
        final TextView tvTimer;
        final Button btnTimer;
        final TextView tvInstrucciones;
        final Button btnAlternativo;
        final Button btnCircuito;
        /**
         * Countdown running for this card, or null; set by startTimer and cleared by removeTimer.
         */
        WorkoutCountDownTimer timer;

        public MyExerciseHolder(@NonNull View itemView) {
            super(itemView);
            tvNombre = itemView.findViewById(R.id.tvNombre);
            ivImagen = itemView.findViewById(R.id.ivImagen);
            playerContainer = itemView.findViewById(R.id.playerContainer);
            btnPlay = itemView.findViewById(R.id.btnPlay);
            btnFullscreen = itemView.findViewById(R.id.btnFullscreen);
            tvTimer = itemView.findViewById(R.id.tvTimer);
            btnTimer = itemView.findViewById(R.id.btnTimer);
            tvInstrucciones = itemView.findViewById(R.id.tvInstrucciones);
            btnAlternativo = itemView.findViewById(R.id.btn_alternativo);
            btnCircuito = itemView.findViewById(R.id.btnCircuito);
        }
    }

    public interface FullscreenModeListener {
        void onFullscreenYoutubeButtonClicked(String videoId, float seconds, YouTubePlayerView videoView, YouTubePlayer youTubePlayer);

        void onFullscreenVimeoButtonClicked(String videoId, float seconds, VimeoPlayerView videoView);
    }

    public interface ChangeExerciseListener {
        void onChangeExerciseButtonClicked(int detailId);
    }

    public interface CircuitListener {
        void onOpenCircuitClicked(Exercise exercise);
    }
}
