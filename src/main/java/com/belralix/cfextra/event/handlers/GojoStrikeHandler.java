package com.belralix.cfextra.event.handlers;

/**
 * Declares an empty class that holds no state and defines no methods.
 */
public class GojoStrikeHandler {}
