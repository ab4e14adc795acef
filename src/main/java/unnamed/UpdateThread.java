/*
 * Runs PauseScreen.solve on the given screen in its own thread.
 */
package unnamed;

final class UpdateThread extends Thread {
    private final PauseScreen solver;

    UpdateThread(PauseScreen solver) {
        this.solver = solver;
    }

    public final void run() {
        PauseScreen.solve(this.solver);
    }
}
