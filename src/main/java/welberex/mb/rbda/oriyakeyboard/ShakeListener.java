/*
 * Callbacks for raw acceleration readings and for a detected shake with its force.
 */
package welberex.mb.rbda.oriyakeyboard;

public interface ShakeListener {
	void onAccelerationChanged(float x, float y, float z);
	void onShake(float force);
}
