/**
 * The dialog box. It shows Triggers.dialogText for Triggers.dialogDuration ms, or until hidden
 * when the duration is -1.
 */
public final class Dialog
{
	/**
	 * Ms left before a timed dialog hides itself; -1 while shown until hidden, 0 while hidden.
	 */
	static int remaining;
	
	static final void open(final String text, final int duration)
	{
		Triggers.dialogText = text;
		Triggers.dialogDuration = duration;
	}
	
	static final void show()
	{
		remaining = Triggers.dialogDuration;
		System.out.println("dialog " + Triggers.dialogText + " " + Triggers.dialogDuration);
	}
	
	static final void hide()
	{
		remaining = 0;
		System.out.println("dialog hidden");
	}
	
	static final void update(final int ms)
	{
		if (remaining > 0 && (remaining -= ms) <= 0)
		{
			hide();
		}
	}
}
