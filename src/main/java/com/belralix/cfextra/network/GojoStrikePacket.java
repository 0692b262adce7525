/*
 * Declares a packet type with no fields or wire data.
 */
package com.belralix.cfextra.network;

public class GojoStrikePacket {
}
