package unnamed;

//Class này chạy hàm solve của PauseScreen trên 1 thread riêng.

final class SolverThread extends Thread
{
	private final PauseScreen solver;
	
	SolverThread(PauseScreen screen) //ham khoi tao.
	{
		solver = screen;
	}
	
	public final void run()
	{	
		// This runs PauseScreen.solve with the screen given at construction, outside the caller's
		// thread.
		PauseScreen.solve(solver); //thuc thi ham solve bang thread
	}
}
