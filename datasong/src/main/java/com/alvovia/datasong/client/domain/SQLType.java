/*
 * Lists SQL statement kinds, each holding a fixed int code read through getValue, with NotSupport
 * coded 0.
 */
package com.alvovia.datasong.client.domain;

public enum SQLType {
	
	NotSupport(0),
	
	Insert(1),
	
	Update(2),
	
	Delete(3),
	
	Select(4),
	
	CreateTable(5),
	
    CreateDatabase(6),
    
    DropTable(7),
    
    DropDatabase(8);
	
	
	int value;
	
	SQLType(int value){
		
		this.value=value;
	}

	public int getValue() {
		return value;
	}

}
