package com.sap.glx.paradigmInterface.util;

/**
 * Generic filter for collections of objects.
 */
public interface IFilter<T> {

  /**
   * Method returning true if the given object should be accepted by the filter. Otherwise it should return false.
   *
   * @param obj filtered object
   * @return true if object should be accepted
   */
  public boolean accept(T obj);
}
