/*
 * Declares one callback, complete, that takes no arguments and returns nothing.
 */
package com.sylebex.dcad.verbolerussian;

interface Completable
{
	void complete();
}
