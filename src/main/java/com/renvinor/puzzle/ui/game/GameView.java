/*
 * Lays out one toggle button per board cell in an AbsoluteLayout and lets the player swap tiles by
 * checking two buttons in turn. Each swap updates the model's order and the buttons' tags and
 * pictures, then plays a slide animation. After a player swap that restores the solved order, the
 * finish flag is set and the listener runs once the animation time has passed. setGameModel defers
 * rendering with post, and shuffle needs the buttons to exist already.
 */
package com.renvinor.puzzle.ui.game;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.CompoundButton;

import java.util.Iterator;

import junit.framework.Assert;

public class GameView extends AbsoluteLayout {

	private static final int ANIMATION_DURATION = 500;

	/**
	 * The first checked button waiting for a partner, or null.
	 */
	private CompoundButton currentChecked;

	private FieldViewProvider fieldViewProvider;

	private GameModel gameModel;

	private OnGameFinishedListener onGameFinishedListener;

	private boolean isFinished = false;

	public GameView(Context context) {
		super(context);
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnGameFinishedListener(OnGameFinishedListener listener) {
		this.onGameFinishedListener = listener;
	}

	/**
	 * The sleeps block the calling thread; on the UI thread the posted swaps could only run after
	 * the loop ends.
	 */
	public void shuffle(int iterationCount, final int shuffleDelay) {
		Assert.assertNotNull(gameModel);
		Assert.assertTrue(getChildCount() > 0);

		currentChecked = null;
		int count = getChildCount();
		for (int iteration = 0; iteration < iterationCount; iteration++) {
			// The first index comes from the lower half and the second from the upper: for 9
			// children, first is 0 to 4 and second is 5 plus 0 to 3, i.e. 5 to 8.
			int firstIndex = (int) (Math.random() * ((count / 2) + 1));
			int secondIndex = (count / 2 + 1) + ((int) (Math.random() * ((count - 1) / 2)));

			final CompoundButton firstView = (CompoundButton) getChildAt(firstIndex);
			final CompoundButton secondView = (CompoundButton) getChildAt(secondIndex);

			// Swaps run on the UI thread and skip the finish check, so shuffling never reports a
			// win.
			post(new Runnable() {

				@Override
				public void run() {
					swap(firstView, secondView, false);
				}
			});

			SystemClock.sleep(shuffleDelay);
		}

		Assert.assertTrue("We got new views after shuffling!", count == getChildCount());
	}

	public void setGameModel(GameModel gameModel) {
		Assert.assertTrue(gameModel.getOrderedFields().size() != 0);
		Assert.assertTrue(gameModel.getOrderedFields().size() == gameModel.getColsCount() * gameModel.getRowsCount());
		this.gameModel = gameModel;
		// Cleared so a new model starts unfinished.
		this.isFinished = false;
		// Rendering is posted so it runs later on the UI thread rather than at once;
		// initAndRenderGame asserts a non-zero size.
		post(new Runnable() {
			@Override
			public void run() {
				initAndRenderGame();
			}

		});
	}

	public boolean isFinished() {
		return isFinished;
	}

	private void initAndRenderGame() {
		Assert.assertTrue(getHeight() != 0 && getWidth() != 0);

		// Old buttons go before new ones are added, so child i always matches list index i.
		removeAllViewsInLayout();
		Log.d("test", "Rendering game model: " + gameModel);
		fieldViewProvider = new FieldViewProvider(getContext(), gameModel, getWidth(), getHeight());

		// Walking the list row-major makes child index row times cols plus col equal the list
		// index.
		Iterator<GameField> gameFieldIterator = gameModel.getOrderedFields().iterator();
		for (int row = 0; row < gameModel.getRowsCount(); row++) {
			for (int col = 0; col < gameModel.getColsCount(); col++) {
				addView(createGameFieldView(gameFieldIterator.next(), col, row));
			}
		}
	}

	private CompoundButton createGameFieldView(GameField gameField, int column, int row) {
		CompoundButton button = fieldViewProvider.createFieldView(gameField);
		// A 400 px wide board with 3 columns puts column 2 at x 266.
		int x = column * getFieldWidth();
		int y = row * getFieldHeight();
		button.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, y));
		button.setWidth(getFieldWidth());
		button.setHeight(getFieldHeight());
		// Each button gets its own listener, but all share currentChecked.
		button.setOnCheckedChangeListener(new ButtonSwapController());
		return button;
	}

	private int getFieldWidth() {
		Assert.assertTrue(getWidth() != 0);
		return getWidth() / gameModel.getColsCount();
	}

	private int getFieldHeight() {
		Assert.assertTrue(getHeight() != 0);
		return getHeight() / gameModel.getRowsCount();
	}

	private class ButtonSwapController implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A second checked button triggers the swap; unchecking the waiting button clears it.
			if (currentChecked != null && isChecked) {
				swap(currentChecked, buttonView, true);
				currentChecked = null;
			} else {
				currentChecked = (isChecked ? buttonView : null);
			}
		}

	}

	private void checkIfGameFinished() {
		// Without a listener the flag stays false even when solved.
		if (gameModel.areFieldsInCorrectOrder() && onGameFinishedListener != null) {
			this.isFinished = true;
			// Delayed by the animation time so the listener runs after the slide ends.
			postDelayed(new Runnable() {

				@Override
				public void run() {
					onGameFinishedListener.onFinished();
				}
			}, ANIMATION_DURATION);
		}
	}

	private void swap(CompoundButton button1, CompoundButton button2, boolean checkFinish) {
		if (button1 == button2) {
			return;
		}

		Assert.assertNotNull(button1);
		Assert.assertNotNull(button2);

		// Unchecking fires the buttons' listeners with false, which clears currentChecked before
		// the caller sets it to null.
		button1.setChecked(false);
		button2.setChecked(false);

		// The model is swapped using the tags before swapContent exchanges them.
		gameModel.swap(fieldViewProvider.obtainGameField(button1), fieldViewProvider.obtainGameField(button2));
		fieldViewProvider.swapContent(button1, button2);

		Rect rect1 = new Rect();
		button1.getHitRect(rect1);
		Rect rect2 = new Rect();
		button2.getHitRect(rect2);

		// With button1 at left 0 and button2 at 133, xDelta is 133: button1's new picture starts
		// 133 px right and slides home, and button2's starts 133 px left.
		int xDelta = rect2.left - rect1.left;
		int yDelta = rect2.top - rect1.top;

		button1.startAnimation(createAnimation(-xDelta, -yDelta));
		button2.startAnimation(createAnimation(xDelta, yDelta));

		if (checkFinish) {
			checkIfGameFinished();
		}
	}

	private Animation createAnimation(int fromXDelta, int fromYDelta) {
		// The offsets are negated, so passing minus the delta starts the view at plus the delta
		// and ends it at its real place.
		Animation animation = new TranslateAnimation(-fromXDelta, 0, -fromYDelta, 0);
		animation.setDuration(ANIMATION_DURATION);
		return animation;
	}

	public interface OnGameFinishedListener {

		void onFinished();
	}

}
