/*
 * Index-based read access to a row's terms, from 0 to size() minus one.
 */
package solver;

/**
 * The variables of a row, each with the amount it is multiplied by.
 */
public interface VariableList {
  int size();

  SolverVariable getVariable(int index);

  float getVariableValue(int index);
}
