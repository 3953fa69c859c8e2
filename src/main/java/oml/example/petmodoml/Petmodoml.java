/*
 * Acts as a Fabric mod initializer whose startup hook does nothing.
 */
package oml.example.petmodoml;

import net.fabricmc.api.ModInitializer;

public class Petmodoml implements ModInitializer {
	@Override
	public void onInitialize() {}
}
