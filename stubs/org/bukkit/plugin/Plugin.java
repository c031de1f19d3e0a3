// Stand-in for Bukkit's Plugin: what a listener is registered for.
package org.bukkit.plugin;

public interface Plugin
{
}
