/*
 * Declares an empty class that carries no state or behavior.
 */
package com.ss.berris.options

class Placeholder
