/*
 * Lists the food kinds that foods carry and guests are given, plus none.
 */
package com.welmelor.puzzleStore.EnumType;

public enum FoodType {
	ramen, sushi, yakiniku, takoyaki, chinesefood, none
}
