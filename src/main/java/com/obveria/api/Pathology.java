package com.obveria.api;

public class Pathology {
}
