// Stand-in for Bukkit's EventPriority: the stand-in server has one listener and does not order them.
package org.bukkit.event;

public enum EventPriority
{
    LOW, NORMAL
}
