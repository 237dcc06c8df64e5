/*
 * A solver variable that records its rank, value and nine goal coefficients, and tracks the rows
 * that reference it in a growable array. substitute and updateRows push a definition or a fixed
 * value into every referencing row and then drop all those references. reset returns it to an
 * unused state with kind 5.
 */
package solver;

import androidx.constraintlayout.core.LinearSystem;

import java.util.Arrays;

public class SolverVariable implements Comparable {
  public static int idCounter = 1;

  /**
   * -1 until a rank is assigned; PriorityRow orders and excludes variables by this value.
   */
  public int rank = -1;
  public int pivotIndex = -1;
  public int varIndex = 0;
  // 是否已经被设定值
  public boolean touched = false;
  // 是否被排列在目标函数里
  public boolean inRow;
  public float value;
  public float[] scratch = new float[9];
  /**
   * Indexed 0 to 8; PriorityRow treats index 8 as the most significant.
   */
  public float[] coefficients = new float[9];
  public int mark;
  /**
   * Starts at 16 slots and doubles when full; only the first rowCount entries are live.
   */
  public ArrayRow[] referencingRows = new ArrayRow[16];
  //ArrayRow 指针数量
  public int rowCount = 0;
  public int kind;

  public SolverVariable(int type) {
    this.kind = type;
  }

  public final void addRow(ArrayRow row) {
    // Linear scan keeps each row at most once.
    for (int i = 0; i < this.rowCount; ++i) {
      if (this.referencingRows[i] == row) {
        return;
      }
    }
    if (this.rowCount >= this.referencingRows.length) {
      this.referencingRows = Arrays.copyOf(this.referencingRows, this.referencingRows.length * 2);
    }
    this.referencingRows[this.rowCount] = row;
    ++this.rowCount;
  }

  public final void removeRow(ArrayRow row) {
    int count = this.rowCount;

    for (int i = 0; i < count; ++i) {
      if (this.referencingRows[i] == row) {
        // Shifts the later rows left to keep their order; an absent row leaves the list unchanged.
        for (; i < count - 1; ++i) {
          ArrayRow[] rows = this.referencingRows;
          rows[i] = rows[i + 1];
        }

        --this.rowCount;
        break;
      }
    }
  }

  public void reset() {
    this.kind = 5;
    this.varIndex = 0;
    this.rank = -1;
    this.pivotIndex = -1;
    this.value = 0.0F;
    this.touched = false;

    // Clears only the live slots, so the array keeps its grown length.
    for (int i = 0; i < this.rowCount; ++i) {
      this.referencingRows[i] = null;
    }

    this.rowCount = 0;
    this.mark = 0;
    this.inRow = false;
    Arrays.fill(this.coefficients, 0.0F);
  }

  //用新值刷新所有引用的ArrayRow
  public void updateRows(LinearSystem system, float value) {
    this.value = value;
    this.touched = true;
    int count = this.rowCount;
    // Captures the count first, since rowCount is zeroed only after every row has been updated.
    this.pivotIndex = -1;

    for (int i = 0; i < count; ++i) {
      this.referencingRows[i].updateFromSystem(system, this, false);
    }

    // Slots are not nulled here; they are overwritten as new rows are added.
    this.rowCount = 0;
  }

  //线性替换,把指定的row表达式 替换到所有包含当前变量的ArrayRow,并将引用关系清除
  public final void substitute(LinearSystem system, ArrayRow row) {
    int count = this.rowCount;
    // Each referencing row replaces this variable with the given row's expression; afterwards no
    // row is tracked.
    for (int i = 0; i < count; ++i) {
      this.referencingRows[i].updateFromRow(system, row, false);
    }

    this.rowCount = 0;
  }

  @Override
  public int compareTo(Object o) {
    SolverVariable other = (SolverVariable) o;
    // Plain subtraction of ranks, matching the order PriorityRow sorts by.
    return rank - other.rank;
  }

  @Override
  public String toString() {
    return "" + rank;
  }
}
