/*
 * Extends Thread and adds no members of its own.
 */
package br.gov.sp.prodesp.shared.util;

public class ArduinoBluetooth extends Thread {
}
