package com.sap.mapping.base.compiler.helpers;

/**
 * Two values held together. Pairs with equal values are equal, so a pair can serve as a map key.
 */
public final class Pair<A, B>
{
  public final A first;

  public final B second;

  public Pair(A first, B second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object other)
  {
    if (!(other instanceof Pair))
      return false;
    Pair<?, ?> pair = (Pair<?, ?>) other;
    return (first == null ? pair.first == null : first.equals(pair.first))
      && (second == null ? pair.second == null : second.equals(pair.second));
  }

  @Override
  public int hashCode()
  {
    return 31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
  }
}
