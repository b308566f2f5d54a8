/*
 * Cuts a pack item's picture into tiles for a rows by cols board and puts one tile on each toggle
 * button, keeping the GameField that names the tile in the button's tag. The whole picture is
 * scaled once to the board size; each tile is then cropped at its field coordinates times the tile
 * size and shrunk by a margin. swapContent exchanges tags and pictures together, so a button's tag
 * always matches the tile it shows.
 */
package com.renvinor.puzzle.ui.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.renvinor.puzzle.PuzzleApplication;
import com.renvinor.puzzle.R;
import com.renvinor.puzzle.ResourceManager;
import com.renvinor.puzzle.utils.AndroidUtils;

public class FieldViewProvider {

	private static final int MARGIN_DP = 3;

	private ResourceManager resourceManager = PuzzleApplication.getInstance().getResourceManager();

	private int fieldWidth;

	private int fieldHeight;

	private int marginPx;

	private Bitmap bitmap;

	private Context context;

	public FieldViewProvider(Context context, GameModel gameModel, int fullWidth, int fullHeight) {
		this.context = context;
		// Integer division: a 400 px wide board with 3 columns gives 133 px tiles, and the last
		// pixel column is never shown.
		this.fieldWidth = fullWidth / gameModel.getColsCount();
		this.fieldHeight = fullHeight / gameModel.getRowsCount();

		Resources resources = context.getResources();
		this.marginPx = AndroidUtils.dpToPx(resources, MARGIN_DP);

		this.bitmap = resourceManager.getPuzzleBitmap(gameModel.getPackItem());
		// Scaled to the full board so crops stay inside: with 133 px tiles the third column is
		// cropped from x 266 to 399, within 400 px.
		this.bitmap = Bitmap.createScaledBitmap(bitmap, fullWidth, fullHeight, true);
	}

	public CompoundButton createFieldView(GameField gameField) {
		CompoundButton fieldView = new ToggleButton(context);
		fieldView.setBackgroundResource(R.drawable.game_field_bg);
		applyGameField(fieldView, gameField);
		return fieldView;
	}

	public void swapContent(CompoundButton view1, CompoundButton view2) {
		// Both fields are read before either view is rewritten; otherwise the second apply would
		// copy the already swapped field.
		GameField field1 = obtainGameField(view1);
		GameField field2 = obtainGameField(view2);

		applyGameField(view1, field2);
		applyGameField(view2, field1);
	}

	public GameField obtainGameField(CompoundButton view) {
		return (GameField) view.getTag();
	}

	private void applyGameField(CompoundButton fieldView, GameField gameField) {
		fieldView.setTag(gameField);

		Bitmap fieldBitmap = getBitmapFor(gameField);
		// Each tile is shrunk by the margin, e.g. 133 px minus 6 px gives 127 px, leaving a gap to
		// the button edge.
		fieldBitmap = Bitmap.createScaledBitmap(fieldBitmap, fieldWidth - marginPx, fieldHeight - marginPx, true);
		fieldView.setButtonDrawable(new CenterDrawable(fieldBitmap));
		// The button keeps the full cell height while its drawable is smaller.
		fieldView.setHeight(fieldHeight);
	}

	private Bitmap getBitmapFor(GameField point) {
		// The field's x is its column and y its row, both counted in tiles.
		int x = point.x * fieldWidth;
		int y = point.y * fieldHeight;

		Bitmap croppedBitmap = null;
		// On OutOfMemoryError it logs, asks for garbage collection, waits 500 ms and retries once;
		// a second failure is thrown to the caller.
		try {
			croppedBitmap = Bitmap.createBitmap(bitmap, x, y, fieldWidth, fieldHeight);
		} catch (OutOfMemoryError e) {
			Log.e("test", "Cannot get bitmap for field", e);
			System.gc();
			SystemClock.sleep(500);
			croppedBitmap = Bitmap.createBitmap(bitmap, x, y, fieldWidth, fieldHeight);
		}
		return croppedBitmap;
	}

	private class CenterDrawable extends LayerDrawable {

		public CenterDrawable(Bitmap bitmap) {
			super(new Drawable[] { new BitmapDrawable(context.getResources(), bitmap) });
		}

		@Override
		public void setBounds(int left, int top, int right, int bottom) {
			// Shifts the picture right by half the margin, e.g. 3 px for a 6 px margin; the
			// vertical bounds are left as given.
			int shift = marginPx / 2;
			super.setBounds(left + shift, top, right + shift, bottom);
		}
	}
}
