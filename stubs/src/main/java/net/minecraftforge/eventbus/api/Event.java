// Stand-in for Forge 50 (not Forge's code): the base of all events.
package net.minecraftforge.eventbus.api;

public class Event {
}
