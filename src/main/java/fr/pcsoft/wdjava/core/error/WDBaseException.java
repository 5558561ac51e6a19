/*
 * Abstract checked exception that stores a message and an optional detail text and gives neutral
 * defaults for everything else: empty strings, zeros, false and a null object. Subclasses override
 * the accessors they can fill.
 */
package fr.pcsoft.wdjava.core.error;

import fr.pcsoft.wdjava.core.WDObjet;

public abstract class WDBaseException extends Exception {

  private String detail = null;

  public WDBaseException(String message) {
    // A null message becomes "" here, so getMessage never yields null through this constructor;
    // the two-argument constructor passes its message on unchecked.
    super((message == null) ? "" : message);
  }

  public WDBaseException(String message, String detail) {
    super(message);
    this.detail = detail;
  }

  public WDObjet getObjet() {
    return null;
  }

  public String getDetail() {
    // Reports a missing detail as "" so callers can concatenate without a null check.
    return detail != null ? detail : "";
  }

  public String getExtra() {
    return "";
  }

  public int getCode() {
    return 0;
  }

  public int getSubCode() {
    return 0;
  }

  public double getRatio() {
    return 0.0;
  }

  public boolean isFatal() {
    return false;
  }

  public String getHelp() {
    return "";
  }

  public boolean isRecoverable() {
    return false;
  }

  public long getLongCode() {
    return 0;
  }

}
