package app.main.ui.board;

/**
 * One cleared cell of the board; the listeners only count them.
 */
public class Cell {
}
