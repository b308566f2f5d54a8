/*
 * Runs one puzzle game. A GameModel arrives as a serializable intent extra, is bound to the
 * GameView, and the board is shuffled unless the caller passed false for reshuffling. When the
 * view reports the game finished, the pack item is marked completed and OptionsActivity opens for
 * a result. That result code decides what comes next: reshuffle, play the next item, leave, or
 * change complexity through LevelSelectorActivity, whose grid size rebuilds the model. onPause
 * saves an unfinished model or clears the saved slot. A hint image replaces the board while shown,
 * and a touch or back press hides it.
 */
package com.renvinor.puzzle.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.danikula.aibolit.Aibolit;
import com.danikula.aibolit.annotation.InjectOnClickListener;
import com.danikula.aibolit.annotation.InjectService;
import com.renvinor.puzzle.CompletedManager;
import com.renvinor.puzzle.GameModelManager;
import com.renvinor.puzzle.PackManager;
import com.renvinor.puzzle.PuzzleApplication;
import com.renvinor.puzzle.R;
import com.renvinor.puzzle.ResourceManager;
import com.renvinor.puzzle.pack.PackItem;
import com.renvinor.puzzle.ui.game.GameModel;
import com.renvinor.puzzle.ui.game.GameView;
import com.renvinor.puzzle.utils.AndroidUtils;

import junit.framework.Assert;

public class GameActivity extends BaseActivity {
	private static final int GAME_OPTIONS_REQUEST_CODE = 1;

	private static final int LEVEL_SELECTOR_ACTIVITY_REQUEST_CODE = 2;

	private static final String GAME_MODEL_KEY = GameActivity.class.getName()
			+ "GAME_MODEL_KEY";

	private static final String RESHUFFLE_KEY = GameActivity.class.getName()
			+ "RESHUFFLE_KEY";

	@InjectService
	private CompletedManager completedManager;

	private ResourceManager resourceManager = PuzzleApplication.getInstance()
			.getResourceManager();

	private GameModelManager gameModelManager = PuzzleApplication.getInstance()
			.getGameModelManager();

	private PackManager packManager = PuzzleApplication.getInstance()
			.getPackManager();

	private GameModel gameModel;

	private PackItem nextPackItem;

	private GameView gameView;

	private ImageView hintImage;

	private Button reshuffleButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The model extra is mandatory; start() always supplies it, so launch this activity
		// through start() rather than a bare intent.
		Assert.assertTrue(getIntent().hasExtra(GAME_MODEL_KEY));

		Aibolit.setInjectedContentView(this, R.layout.main);
		gameView = (GameView) findViewById(R.id.gameView);
		hintImage = (ImageView) findViewById(R.id.hintImage);
		reshuffleButton = (Button) findViewById(R.id.reshuffleButton);

		setupGameModel((GameModel) getIntent().getSerializableExtra(
				GAME_MODEL_KEY));
		// Defaults to true, so only an explicit false keeps the incoming tile layout;
		// PackSelectorActivity passes false when resuming a saved game.
		if (getIntent().getBooleanExtra(RESHUFFLE_KEY, true)) {
			reshuffle();
		}
	}

	private void setupGameModel(GameModel gameModel) {
		this.gameModel = gameModel;
		PackItem packItem = gameModel.getPackItem();
		// Recomputed for every model set here; a null result means no following item, and the
		// options screen is told so through the nextPackItem != null argument.
		this.nextPackItem = packManager.getNextPackItem(packItem.getPackId(),
				packItem.getId());
		initImageHint();

		// setupGameModel runs again on play-next and complexity changes, so the view's model,
		// finish listener and hint bitmap are all replaced each time.
		gameView.setGameModel(gameModel);
		gameView.setOnGameFinishedListener(new GameFinishedHandler());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A finished game clears the saved slot, so the pack screen will not offer to restore a
		// completed puzzle on the next launch.
		if (!gameView.isFinished()) {
			gameModelManager.saveGame(gameModel);
		} else {
			gameModelManager.removeSavedGame();
		}
	}

	public static void start(Context context, GameModel gameModel,
			boolean reshuffle) {
		Assert.assertNotNull(gameModel);

		Intent intent = new Intent(context, GameActivity.class);
		intent.putExtra(GAME_MODEL_KEY, gameModel);
		intent.putExtra(RESHUFFLE_KEY, reshuffle);
		context.startActivity(intent);
	}
	
	private class GameFinishedHandler implements GameView.OnGameFinishedListener {
		@Override
		public void onFinished() {
			// The completion is recorded before the finish options open, whichever option the
			// player then picks.
			completedManager.markCompleted(gameModel.getPackItem());
			OptionsActivity.startForResult(GameActivity.this, nextPackItem != null,
					gameModel.getPackItem(), false, GAME_OPTIONS_REQUEST_CODE);
		}
	}

	private void reshuffle() {
		// Posting defers the work until the current UI callback (for example onCreate) returns;
		// the AsyncTask is still created and executed on the main thread.
		gameView.post(new Runnable() {
			@Override
			public void run() {
				new Shuffler().execute();
			}
		});
	}

	private void initImageHint() {
		hintImage.setOnTouchListener(new HintImageDismisser());
		hintImage.setImageBitmap(resourceManager
				.getPuzzleBitmap(gameModel.getPackItem()));
	}

	@InjectOnClickListener(R.id.reshuffleButton)
	private void options(View source) {
		// The button with the reshuffle id opens the in-game options (the true argument); the
		// actual reshuffle only happens when that screen returns RESHUFFLE.
		OptionsActivity.startForResult(this, this.nextPackItem != null,
				gameModel.getPackItem(), true, GAME_OPTIONS_REQUEST_CODE);
	}

	@InjectOnClickListener(R.id.hintButton)
	private void hint(View source) {
		showOrHideHintImage(!isHintVisible());
	}

	@Override
	public void onBackPressed() {
		if (isHintVisible()) {
			showOrHideHintImage(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case GAME_OPTIONS_REQUEST_CODE:
			handleOptionsActivityResults(resultCode, data);
			break;
		case LEVEL_SELECTOR_ACTIVITY_REQUEST_CODE:
			handleChangeComplexityResults(resultCode, data);
			break;
		// Only the two request codes this class issues are expected; any other code throws.
		default:
			throw new IllegalArgumentException("No handler for request code: "
					+ requestCode);
		}
	}

	private void handleChangeComplexityResults(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Missing extras read as 0; LevelSelectorActivity always puts both. Its table stores
			// columns first, for example {6,4} arrives as rows 4, cols 6.
			int rowsCount = data.getIntExtra(LevelSelectorActivity.ROWS_COUNT_KEY, 0);
			int colsCount = data.getIntExtra(LevelSelectorActivity.COLS_COUNT_KEY, 0);
			// The new model keeps the pack item but drops the current board, and the reshuffle
			// below starts it over.
			gameModel = new GameModel(rowsCount, colsCount, gameModel.getPackItem());
			setupGameModel(gameModel);
			reshuffle();
		}
	}

	private void handleOptionsActivityResults(int resultCode, Intent data) {
		switch (resultCode) {
		case OptionsActivity.BACK_TO_PUZZLES:
			finish();
			break;
		case OptionsActivity.PLAY_NEXT:
			// The next item is played at the current grid size; the options screen disables this
			// choice when nextPackItem is null.
			setupGameModel(new GameModel(gameModel.getRowsCount(), gameModel.getColsCount(), nextPackItem));
			reshuffle();
			break;
		case OptionsActivity.RESHUFFLE:
			reshuffle();
			break;
		case OptionsActivity.CHANGE_COMPLEXITY:
			LevelSelectorActivity.startForResult(this, gameModel.getPackItem(), LEVEL_SELECTOR_ACTIVITY_REQUEST_CODE);
			break;
		}
	}

	/**
	 * The board and the hint are shown exclusively, and the button that opens options is disabled
	 * while the hint covers the board.
	 */
	private void showOrHideHintImage(boolean show) {
		gameView.setVisibility(show ? View.GONE : View.VISIBLE);
		reshuffleButton.setEnabled(!show);
		hintImage.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private boolean isHintVisible() {
		return hintImage.getVisibility() == View.VISIBLE;
	}

	private void doShuffle() {
		// Five moves per tile, spread over a fixed budget of 3000 divided evenly and rounded down:
		// a 4x3 grid gives 60 moves at 50 each, and 12x9 gives 540 at 5 each.
		int iterationCount = gameModel.getColsCount()
				* gameModel.getRowsCount() * 5;
		int interval = 3000 / iterationCount;
		gameView.shuffle(iterationCount, interval);
	}

	private class HintImageDismisser implements View.OnTouchListener {
		@Override
		public boolean onTouch(View source, MotionEvent event) {
			showOrHideHintImage(false);
			// Returning true consumes the touch so it does not reach views beneath the hint.
			return true;
		}
	}

	/**
	 * Shuffles the board in the background behind a cancellable progress dialog.
	 */
	private class Shuffler extends AsyncTask<Void, Void, Void> implements
			DialogInterface.OnCancelListener {
		/**
		 * Created in onPreExecute on the main thread and dismissed in onPostExecute or on cancel.
		 */
		private Dialog progress;

		@Override
		protected void onPreExecute() {
			this.progress = new Dialog(GameActivity.this,
					R.style.TransparentDialog);
			this.progress.setCancelable(true);
			this.progress.setOnCancelListener(this);
			this.progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread; GameView.shuffle is called from this background thread.
			doShuffle();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			AndroidUtils.safeDismiss(progress);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling the dialog, for example with back, stops the task with interruption
			// allowed and closes the whole game screen rather than leaving a half-shuffled board.
			AndroidUtils.safeDismiss(progress);
			cancel(true);
			finish();
		}
	}
}
