package com.sap.ds.core.index.impl.database;

/**
 * A named table column together with its parameter position.
 */
public class Field
{
  private String name;
  private int colNum;

  public Field(String name, int columnNum)
  {
    this.name = name;
    colNum = columnNum;
  }


  public String getName()
  {
    return name;
  }


  public int getColNum()
  {
    return colNum;
  }

  /**
   * Returns the bare column name so a Field can be concatenated straight into SQL.
   */
  @Override
  public String toString()
  {
    return name;
  }
}
