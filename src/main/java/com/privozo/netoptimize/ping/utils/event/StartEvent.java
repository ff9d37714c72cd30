/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.privozo.netoptimize.ping.utils.event;

public class StartEvent {
}
