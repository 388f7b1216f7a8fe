// Stand-in for Forge 50 (not Forge's code): posted on the mod bus when the client is set up.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
}
