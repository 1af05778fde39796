/**
 * The view on the stage, kept on one sprite.
 */
public final class Camera
{
	Sprite target;
	
	final void follow(final Sprite sprite)
	{
		target = sprite;
		System.out.println("camera " + sprite);
	}
}
