/*
 * Abstract base for a linear system's rows. It holds the row's own variable, its constant and its
 * variable list, while subclasses choose a pivot, clear the row, test whether it is empty and
 * substitute another row's definition. updateFromSystem defaults to doing nothing.
 */
package solver;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.LinearSystem;

/**
 * A row of the solver: variable = constantValue + the sum of variables' values times their
 * amounts. PriorityRow is the goal row built on it; SolverVariable calls back into the rows that
 * reference it.
 */
public abstract class ArrayRow {
  public SolverVariable variable;
  public float constantValue;
  public VariableList variables;

  /**
   * Subclasses receive the solver cache; this base stores nothing from it.
   */
  public ArrayRow(Cache cache) {
  }

  public abstract SolverVariable pickPivot(LinearSystem system, boolean[] excluded);

  public abstract void clear();

  public abstract boolean isEmpty();

  public abstract void setVariable(SolverVariable variable);

  public abstract void updateFromRow(LinearSystem system, ArrayRow definition, boolean removeFromDefinition);

  /**
   * Called when variable has been given its final value. A row that keeps its variables
   * elsewhere than in variables has nothing to fold in here.
   */
  public void updateFromSystem(LinearSystem system, SolverVariable variable, boolean removeFromDefinition) {
  }
}
