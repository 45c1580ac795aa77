// Stands in for universal-image-loader's QueueProcessingType.
package c.c.a.b.a;

public enum g {
	LIFO
}
