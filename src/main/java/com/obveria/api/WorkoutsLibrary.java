package com.obveria.api;

public class WorkoutsLibrary {
}
