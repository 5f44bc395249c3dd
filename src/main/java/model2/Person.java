package model2;

public class Person {

	public Person() {
	}

}
