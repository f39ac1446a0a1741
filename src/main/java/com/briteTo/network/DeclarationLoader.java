package com.briteTo.network;

public class DeclarationLoader {
}
