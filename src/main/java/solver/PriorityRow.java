/*
 * A goal row for a linear solver that holds its variables in an array kept sorted by rank, each
 * variable carrying nine coefficients compared from index 8 down to 0. pickPivot scans those rows
 * for the variable whose coefficient vector is lexicographically smallest among those led by a
 * negative value. updateFromRow substitutes a defining row into the goal, folding scaled
 * coefficients into each variable. One shared cursor object is pointed at a variable before its
 * coefficients are read or printed.
 */
package solver;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.LinearSystem;

import java.util.Arrays;
import java.util.Comparator;

public class PriorityRow extends ArrayRow {
  /**
   * Live entries occupy indices 0 to size - 1, ordered by ascending rank.
   */
  public SolverVariable[] rows = new SolverVariable[128];
  /**
   * Scratch space used only while re-sorting rows in addVariable.
   */
  public SolverVariable[] sortedRows = new SolverVariable[128];
  public int size = 0;
  /**
   * Shared cursor; every method repoints it, so its variable is only meaningful right after being
   * set.
   */
  public GoalVariableAccessor cursor = new GoalVariableAccessor(this);

  public PriorityRow(Cache cache) {
    super(cache);
  }

  @Override
  public SolverVariable pickPivot(LinearSystem system, boolean[] excluded) {
    // Returns null when no variable is negative-led or every candidate is excluded; excluded is
    // indexed by rank.
    int pivot = -1;

    for (int index = 0; index < this.size; ++index) {
      SolverVariable candidate = this.rows[index];
      if (!excluded[candidate.rank]) {
        GoalVariableAccessor accessor = this.cursor;
        accessor.variable = candidate;
        if (pivot == -1) {
          // accept only a variable whose highest non-zero coefficient is negative
          boolean negative = false;
          // Index 8 is the most significant coefficient: the first non-zero value from the top
          // decides, and an all-zero vector is rejected.
          for (int i = 8; i >= 0; --i) {
            float value = accessor.variable.coefficients[i];
            if (value > 0.0F) {
              break;
            }
            if (value < 0.0F) {
              negative = true;
              break;
            }
          }
          if (!negative) {
            continue;
          }
        } else {
          // accept only a variable that is smaller than the current pivot
          SolverVariable current = this.rows[pivot];
          boolean smaller = false;
          // Lexicographic comparison from index 8 down; for example current -1 at index 7 and
          // candidate -2 there with both zero at index 8 makes the candidate smaller. Anything
          // smaller than a negative-led vector is itself negative-led, so later pivots stay
          // negative.
          for (int i = 8; i >= 0; --i) {
            float currentValue = current.coefficients[i];
            float candidateValue = accessor.variable.coefficients[i];
            if (candidateValue == currentValue) {
              continue;
            }
            if (candidateValue < currentValue) {
              smaller = true;
            }
            break;
          }
          if (!smaller) {
            continue;
          }
        }

        pivot = index;
      }
    }

    return pivot == -1 ? null : this.rows[pivot];
  }

  @Override
  public void clear() {
    this.size = 0;
    this.constantValue = 0.0F;
  }

  @Override
  public boolean isEmpty() {
    return this.size == 0;
  }

  public final void addVariable(SolverVariable variable) {
    // Capacity doubles when full; sortedRows is copied from the already grown rows, so it always
    // stays at least as long as rows.
    if (this.size + 1 > this.rows.length) {
      SolverVariable[] array = this.rows;
      this.rows = Arrays.copyOf(array, array.length * 2);
      array = this.rows;
      this.sortedRows = Arrays.copyOf(array, array.length * 2);
    }

    int last = this.size;
    SolverVariable[] entries = this.rows;
    entries[last] = variable;
    this.size = last + 1;
    // Sorting is needed only when the new rank breaks the order; ranks 2, 5 plus 3 give 2, 5, 3,
    // sorted back to 2, 3, 5.
    if (this.size > 1 && entries[last - 1].rank > variable.rank) {
      int start = 0;

      int i;
      for (i = 0; i < this.size; ++i) {
        this.sortedRows[i] = this.rows[i];
      }

      Arrays.sort(this.sortedRows, 0, this.size, new Comparator() {
        @Override
        public int compare(Object first, Object second) {
          SolverVariable firstVariable = (SolverVariable) first;
          SolverVariable secondVariable = (SolverVariable) second;
          return firstVariable.rank - secondVariable.rank;
        }
      });

      for (i = start; i < this.size; ++i) {
        this.rows[i] = this.sortedRows[i];
      }
    }

    // No duplicate check is made here; updateFromRow adds only variables whose inRow is false.
    // addRow itself ignores a row it already holds.
    variable.inRow = true;
    variable.addRow(this);
  }

  public final void removeVariable(SolverVariable variable) {
    for (int index = 0; index < this.size; ++index) {
      if (this.rows[index] == variable) {
        // Shifts later entries left, keeping rank order; a variable not present leaves the row
        // unchanged.
        for (int i = index; i < this.size - 1; ++i) {
          SolverVariable[] entries = this.rows;
          entries[i] = entries[i + 1];
        }

        --this.size;
        variable.inRow = false;
        return;
      }
    }
  }

  @Override
  public void setVariable(SolverVariable variable) {
    this.cursor.variable = variable;
    // Resets the coefficients to a unit vector at varIndex, which must lie in 0 to 8.
    Arrays.fill(variable.coefficients, 0.0F);
    variable.coefficients[variable.varIndex] = 1.0F;
    this.addVariable(variable);
  }

  @Override
  public void updateFromRow(LinearSystem system, ArrayRow definition, boolean removeFromDefinition) {
    SolverVariable pivotVariable = definition.variable;
    // A definition without a pivot variable leaves the goal unchanged.
    if (pivotVariable == null) {
      return;
    }

    VariableList variables = definition.variables;
    int count = variables.size();

    for (int index = 0; index < count; ++index) {
      SolverVariable variable = variables.getVariable(index);
      float amount = variables.getVariableValue(index);
      GoalVariableAccessor accessor = this.cursor;
      accessor.variable = variable;
      boolean add;

      if (variable.inRow) {
        boolean allZero = true;
        // Adds the pivot's coefficients times amount; for example 1 + 2 × 0.5 gives 2 at that
        // index. Results under 1e-4 in magnitude snap to 0, and a variable left all zero is
        // dropped from the row.
        for (int i = 0; i < 9; ++i) {
          float[] coefficients = accessor.variable.coefficients;
          float sum = coefficients[i] + pivotVariable.coefficients[i] * amount;
          coefficients[i] = sum;
          if (Math.abs(sum) < 1.0E-4F) {
            accessor.variable.coefficients[i] = 0.0F;
          } else {
            allZero = false;
          }
        }
        if (allZero) {
          this.removeVariable(accessor.variable);
        }
        add = false;
      } else {
        add = true;
        // A variable not yet in the row gets the pivot's scaled coefficients outright and is
        // added, even if every one comes out zero.
        for (int i = 0; i < 9; ++i) {
          float coefficient = pivotVariable.coefficients[i];
          if (coefficient != 0.0F) {
            float scaled = coefficient * amount;
            float result = scaled;
            if (Math.abs(scaled) < 1.0E-4F) {
              result = 0.0F;
            }
            accessor.variable.coefficients[i] = result;
          } else {
            accessor.variable.coefficients[i] = 0.0F;
          }
        }
      }

      if (add) {
        this.addVariable(variable);
      }
      this.constantValue += definition.constantValue * amount;
    }

    // The pivot itself has been substituted away, so it leaves the goal.
    this.removeVariable(pivotVariable);
  }

  @Override
  public String toString() {
    String result = "";
    result =
            result + " goal -> ("
                    + this.constantValue
                    + ") : ";

    for (int i = 0; i < this.size; ++i) {
      SolverVariable variable = this.rows[i];
      this.cursor.variable = variable;
      result = result + this.cursor + " ";
    }

    return result;
  }

  /**
   * Reads the coefficients of whichever variable it currently points at; the constructor ignores
   * its argument.
   */
  public class GoalVariableAccessor {
    public SolverVariable variable;

    public GoalVariableAccessor(PriorityRow row) {
    }

    @Override
    public String toString() {
      String result = "[ ";
      if (this.variable != null) {
        for (int i = 0; i < 9; ++i) {
          result = result + this.variable.coefficients[i] + " ";
        }
      }

      result = result + "] ";
      // Appended even when variable is null, printing "null".
      result = result + this.variable;
      return result;
    }
  }
}
