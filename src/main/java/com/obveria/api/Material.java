package com.obveria.api;

public class Material {
}
