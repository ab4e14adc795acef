package unnamed;

final class UpdateThread extends Thread {
    private final Solver solver;

    UpdateThread(Solver solver) {
        this.solver = solver;
    }

    public final void run() {
        Solver.solve(this.solver);
    }
}
