package com.renvinor.puzzle.ui.game;

import java.io.Serializable;

/**
 * A piece of the picture, by the column (x) and row (y) it comes from; equal by x and y.
 */
public class GameField implements Serializable {

	private static final long serialVersionUID = 1L;

	public final int x;

	public final int y;

	public GameField(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof GameField)) {
			return false;
		}
		GameField other = (GameField) object;
		return x == other.x && y == other.y;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}

}
